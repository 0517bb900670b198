/*
 * Handles every button of the crop screen by dispatching on the view id. Done crops the
 * CropImageView's bitmap to its frame and optionally masks it to a circle. It then scales the
 * result and writes it as a PNG to a fixed file under external storage, starts
 * CroppedBackgroundTask and closes the activity. The ratio buttons change the crop mode, and the
 * flip and rotate buttons replace the view's bitmap with a transformed copy.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.netlatastudio.photocollage.R;
import com.smart.collage.CropImageView;
import com.smart.collage.CropViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CropClickListener implements android.view.View.OnClickListener {

    public CropClickListener(CropViewActivity cropviewactivity)
    {
        activity = cropviewactivity;
    }

    @Override
    public final void onClick(View view)
    {
        FileOutputStream fileoutputstream = null;
        switch(view.getId())
        {
        // Back closes the crop screen without saving.
        case R.id.backCropView: 
            activity.finish();
            break;

        case R.id.buttonDone:
        {
            ScreenUtils.init();
            // Creates the ImageBackground folder before the file is opened below; mkdirs changes
            // nothing if the folder already exists.
            new File(Environment.getExternalStorageDirectory() + File.separator + "ImageBackground").mkdirs();
            CropImageView cropimageview1 = CropViewActivity.getCropImageView(activity);
            Bitmap bitmap17 = cropimageview1.getImageBitmap();
            Bitmap bitmap1;
            if(bitmap17 == null)
            {
                bitmap1 = null;
            } else
            {
                // Dividing the frame edges by the view scale gives coordinates in bitmap space.
                float f = cropimageview1.frameRect.left / cropimageview1.scale;
                float f1 = cropimageview1.frameRect.top / cropimageview1.scale;
                float f2 = cropimageview1.frameRect.right / cropimageview1.scale;
                float f3 = cropimageview1.frameRect.bottom / cropimageview1.scale;
                // Subtracting the image's own offset makes the origin relative to the bitmap; e.g.
                // scale 2, frame left 100 and image left 20 give 50 - 10 = 40.
                int i = Math.round(f - cropimageview1.imageRect.left / cropimageview1.scale);
                int j = Math.round(f1 - cropimageview1.imageRect.top / cropimageview1.scale);
                int k = Math.round(f2 - f);
                int l = Math.round(f3 - f1);
                // Width and height are cut back when they would run past the bitmap edge; with a
                // 1000 px wide bitmap, x 40 and width 980, the width becomes 960.
                bitmap1 = Bitmap.createBitmap(bitmap17, i, j,
                        i + k > bitmap17.getWidth() ? bitmap17.getWidth() - i : k,
                        j + l > bitmap17.getHeight() ? bitmap17.getHeight() - j : l, null, false);
                // circle mode keeps only the inscribed circle of the cropped area
                if(cropimageview1.cropMode == CropMode.CIRCLE && bitmap1 != null)
                {
                    // A blank ARGB_8888 bitmap of the same size, so pixels outside the circle stay
                    // transparent.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                    Rect rect = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                    Canvas canvas = new Canvas(bitmap2);
                    int centerX = bitmap1.getWidth() / 2;
                    int centerY = bitmap1.getHeight() / 2;
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    // The radius is half the shorter side, so a non-square crop still yields a
                    // circle, not an ellipse.
                    canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), paint);
                    // SRC_IN draws the cropped pixels only where the circle already covers the
                    // canvas, which masks out everything else.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap1, rect, rect, paint);
                    bitmap1 = bitmap2;
                }
            }
            try
            {
                fileoutputstream = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "ImageBackground" + File.separator + "image_background.png");
                // The crop is scaled to the width and height ScreenUtils reports for the activity,
                // without keeping its own aspect ratio. PNG is lossless, so the quality of 0 has
                // no effect. If no image is loaded, bitmap1 is null and the scaling throws; the
                // catch then leaves the activity open with nothing saved.
                if(Bitmap.createScaledBitmap(bitmap1, ScreenUtils.getWidth(activity), ScreenUtils.getHeight(activity), true).compress(Bitmap.CompressFormat.PNG, 0, fileoutputstream))
                {
                    String s = activity.getString(R.string.changed_notification);
                    new CroppedBackgroundTask(activity).execute();
                    // The toast and finish happen only when compress succeeds.
                    Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
            catch(Exception exception)
            {
                // a failed save is silently ignored
            }
            finally
            {
                // Closes the stream whether or not the write succeeded.
                if(fileoutputstream != null)
                    try
                    {
                        fileoutputstream.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
            break;
        }

        case R.id.buttonFitImage: 
            CropViewActivity.getCropImageView(activity).setCropMode(CropMode.RATIO_FIT_IMAGE);
            break;

        case R.id.button1_1: 
            CropViewActivity.getCropImageView(activity).setCropMode(CropMode.RATIO_1_1);
            break;

        case R.id.button4_3: 
            CropViewActivity.getCropImageView(activity).setCropMode(CropMode.RATIO_4_3);
            break;

        case R.id.button16_9: 
            CropViewActivity.getCropImageView(activity).setCropMode(CropMode.RATIO_16_9);
            break;

        case R.id.buttonCustom: 
            // Sets a fixed 7:5 ratio instead of a CropMode.
            CropViewActivity.getCropImageView(activity).setCustomRatio(7, 5);
            break;

        case R.id.buttonCircle: 
            CropViewActivity.getCropImageView(activity).setCropMode(CropMode.CIRCLE);
            break;

        case R.id.buttonChangeImage: 
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Uses ACTION_PICK on external images with request code 1, so the chosen image comes
            // back through the activity's onActivityResult.
            activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            break;

        case R.id.button3_4: 
            CropImageView cropimageview3 = CropViewActivity.getCropImageView(activity);
            Bitmap bitmap1 = cropimageview3.getImageBitmap();
            if(bitmap1 != null)
            {
                Matrix matrix = new Matrix();
                // This matrix negates y, so the copy is flipped top to bottom.
                matrix.setValues(new float[] {
                    1.0F, 0.0F, 0.0F, 0.0F, -1F, 0.0F, 0.0F, 0.0F, 1.0F
                });
                cropimageview3.setImageBitmap(Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true));
            }
            break;

        case R.id.button9_16: 
            CropImageView cropimageview4 = CropViewActivity.getCropImageView(activity);
            Bitmap bitmap2 = cropimageview4.getImageBitmap();
            if(bitmap2 != null)
            {
                Matrix matrix1 = new Matrix();
                // This matrix negates x, so the copy is mirrored left to right.
                matrix1.setValues(new float[] {
                    -1F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F
                });
                cropimageview4.setImageBitmap(Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix1, true));
            }
            break;

        case R.id.buttonRotateImage: 
            CropImageView cropimageview2 = CropViewActivity.getCropImageView(activity);
            Rotation rotation = Rotation.ROTATE_90D;
            Bitmap bitmap = cropimageview2.getImageBitmap();
            if(bitmap != null)
            {
                // Rotates by the degrees that ROTATE_90D carries; for quarter turns, createBitmap
                // swaps the width and height of the copy.
                int i = rotation.degrees;
                Matrix matrix2 = new Matrix();
                matrix2.postRotate(i);
                cropimageview2.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true));
            }
            break;

        default:
            break;
        }
    }

    private CropViewActivity activity;
}
