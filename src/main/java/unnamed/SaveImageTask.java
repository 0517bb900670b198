/*
 * Saves a collage bitmap off the UI thread as a JPEG and, when asked, opens a share chooser for
 * it. onPreExecute starts the progress wheel and shows a full-screen mask. doInBackground
 * compresses and stores the image through BitmapLoader and records its URI on the activity.
 * onPostExecute hides the mask, stops the wheel and shares the image if the activity's
 * shareRequested flag is set.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import com.netlatastudio.photocollage.R;
import com.photoedit.customview.ProgressWheel;
import com.smart.collage.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class SaveImageTask extends AsyncTask<Object, Integer, Object> {

	private String fileName;
	private MainActivity activity;
	private Bitmap bitmap;

	public SaveImageTask(MainActivity mainActivity, Bitmap bitmap) {
		this.activity = mainActivity;
		this.bitmap = bitmap;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressWheel wheel = activity.progressWheel;
		wheel.lastAnimationTime = SystemClock.uptimeMillis();
		wheel.spinning = true;
		wheel.invalidate();
		activity.fullscreenMaskView.setVisibility(View.VISIBLE);

	}

	@Override
	protected Object doInBackground(Object... params) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Quality 100 is the top JPEG setting, and the encoded bytes are passed to save together
		// with the bitmap.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		byte[] bytes = out.toByteArray();

		long dateTaken = System.currentTimeMillis();
		// The name is built from the current time to the second plus .jpg. The same name is used
		// both as the title and as the file name in save.
		fileName = DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString() + ".jpg";
		activity.imageUri = BitmapLoader.getInstance().save(activity.getContentResolver(), fileName, dateTaken,
				MainActivity.storageDirectoryPath, fileName, bitmap, bytes);
		// The bitmap is recycled here, so the caller must not draw it after starting this task.
		bitmap.recycle();
		return activity.imageUri;
	}

	@Override
	protected void onPostExecute(Object result) {
		Uri sharedImageUri = (Uri) result;
		super.onPostExecute(sharedImageUri);
		activity.fullscreenMaskView.setVisibility(View.GONE);
		activity.progressWheel.stop();

		// The share branch runs only when the activity set shareRequested before the save.
		if (activity.shareRequested) {
			String chooserTitle = activity.getString(R.string.share);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Subtitle");

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// The saved URI is looked up in the media store to find its file path, which is then
			// shared as a file URI.
			Cursor cursor = activity.getContentResolver().query(sharedImageUri, filePathColumn, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picturePath)));
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
			// Cleared only after sharing, so a later save opens the chooser only if sharing is
			// requested again.
			activity.shareRequested = false;
		}
	}

}
