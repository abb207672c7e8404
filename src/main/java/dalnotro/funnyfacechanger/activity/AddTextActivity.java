/*
 * Lets the user type a text, style it with one of 21 bundled fonts, and turn it into a bitmap. The
 * spinner only restyles the edit field. On Done, the field's current typeface, size and colour are
 * copied into a Paint, so the bitmap matches what the user saw. The result travels through the
 * static textBitmap rather than through the result intent.
 */
package dalnotro.funnyfacechanger.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import dalnotro.funnyfacechanger.R;
import dalnotro.funnyfacechanger.fonts.FontLoader;

public class AddTextActivity extends AppCompatActivity implements View.OnClickListener {

    // Read by ImageEditingActivity when this screen returns under request code 114.
    public static Bitmap textBitmap;

    private EditText textField;
    private Typeface[] fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        textField = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(this);

        fonts = new Typeface[]{
                FontLoader.loadAtelas(this), FontLoader.loadBlackJar(this), FontLoader.loadBlackChancery(this),
                FontLoader.loadFont3(this), FontLoader.loadFont5(this), FontLoader.loadFont8(this),
                FontLoader.loadFont17(this), FontLoader.loadFont34(this), FontLoader.loadHemiHead(this),
                FontLoader.loadJeboy(this), FontLoader.loadLaine(this), FontLoader.loadOtfPoc(this),
                FontLoader.loadRalewaySemibold(this), FontLoader.loadRioGlamour(this), FontLoader.loadTypefaceB(this),
                FontLoader.loadShindler(this), FontLoader.loadSofia(this), FontLoader.loadStrato(this),
                FontLoader.loadSucker(this), FontLoader.loadTooFreakinCute(this), FontLoader.loadWindsong(this)
        };
        // Names are numbered from 1 and built in the same order as fonts, so a spinner position is
        // also an index into fonts: position 0 is "Font 1" and the first typeface.
        String[] fontNames = new String[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            fontNames[i] = "Font " + (i + 1);
        }

        Spinner fontChoice = (Spinner) findViewById(R.id.sp_font);
        fontChoice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fontNames));
        fontChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textField.setTypeface(fonts[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        String text = textField.getText().toString();
        // Whitespace-only text counts as empty: "  " trims to "", so it gives the toast and no
        // result is set.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Type The Text!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bitmap is just large enough for the text, drawn in the field's font, size and colour.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(textField.getTypeface());
        paint.setTextSize(textField.getTextSize());
        paint.setColor(textField.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance and height spans ascent to descent. Ascent is negative, so
        // with an ascent of -40 and a descent of 10 the bitmap is 50 pixels tall.
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Assigned only on this path, after the blank check, so a caller should read it only after
        // RESULT_OK.
        textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent puts the baseline 40 pixels down in that example, so the tallest
        // glyphs touch the top and descenders reach the bottom.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);

        setResult(RESULT_OK);
        finish();
    }
}
