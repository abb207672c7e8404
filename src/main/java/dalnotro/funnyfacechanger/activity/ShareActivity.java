/*
 * Previews the edited photo and offers two actions: send the saved copy to another app through the
 * system chooser, or finish with RESULT_OK. Both the preview bitmap and the file path come from
 * static fields of ImageEditingActivity, so that screen must fill them before it starts this one.
 */
package dalnotro.funnyfacechanger.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import dalnotro.funnyfacechanger.R;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(ImageEditingActivity.editedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The saved JPEG is shared, not the bitmap in memory.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.cachePath)));
                // The chooser asks each time, instead of reusing a default app for sharing.
                startActivity(Intent.createChooser(share, "Share Image"));
                break;

            case R.id.btn_done:
                // The editing screen finishes too when it gets RESULT_OK under request code 116.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
