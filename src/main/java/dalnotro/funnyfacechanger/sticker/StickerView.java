package dalnotro.funnyfacechanger.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class StickerView extends StickerState
{
  private ImageView imageView;
  private String ownerId;

  public StickerView(Context context, StickerState.StickerListener listener)
  {
    super(context, listener);
  }

  public Bitmap getImageBitmap()
  {
    // Assumes the view holds a BitmapDrawable. Any other drawable, or none, fails here.
    return ((BitmapDrawable)this.imageView.getDrawable()).getBitmap();
  }

  @Override
  public View getMainView()
  {
    // The setters below use imageView directly, so this must run before any of them.
    if (this.imageView == null)
    {
      this.imageView = new ImageView(getContext());
      this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    return this.imageView;
  }

  public String getOwnerId()
  {
    return this.ownerId;
  }

  public void setImageBitmap(Bitmap bitmap)
  {
    this.imageView.setImageBitmap(bitmap);
  }

  public void setImageDrawable(Drawable drawable)
  {
    this.imageView.setImageDrawable(drawable);
  }

  public void setImageResource(int resId)
  {
      this.resId = resId;
      this.imageView.setImageResource(resId);
  }

  public void setOwnerId(String ownerId)
  {
    this.ownerId = ownerId;
  }

  public void setStickerAlpha(float alpha)
  {
    this.imageView.setAlpha(alpha);
  }

  // Redraws the sticker's resource image through a lighting filter that multiplies it by the given color.
  public void setTint(int color)
  {
    // Decoding from the resource each time means a new tint replaces the previous one instead of
    // stacking. The filtered image is drawn into a new, empty bitmap, so it is not blended over
    // the untinted one. setImageResource must have been called first.
    Bitmap source = BitmapFactory.decodeResource(getContext().getResources(), this.resId);
    Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    // Each channel is scaled by the matching channel of color divided by 255, then 1 is added to
    // blue. With 0xFF8000, red stays, green roughly halves and blue becomes 1.
    paint.setColorFilter(new LightingColorFilter(color, 1));
    new Canvas(tinted).drawBitmap(source, 0.0F, 0.0F, paint);
    this.imageView.setImageBitmap(tinted);
  }
}
