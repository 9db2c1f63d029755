/*
 * The factory picks a mode, setters fill in the options, and setCompleteListener shows the option
 * sheet unless the mode is MODE_PHOTO. A camera or album choice gets a hidden ResultFragment
 * through fragment(), which points it at this Photo, and starts the system activity from it. The
 * fragment hands the result back to onResult, which decodes the image with load (sampled down and
 * turned upright), crops it with cropAndScale when asked and passes it to the listener.
 * studentPicLoadBack is static and shared, which is how a value set through createphoto reaches
 * later createCardID pickers. Options must be set before setCompleteListener, since it shows the
 * picker at once.
 */
package com.fentetro.sdk.widget.phone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.io.InputStream;

/**
 * Gets a picture from the camera or the album and hands it to an Iphoto, cut to the aspect and
 * scaled to the size given when cropping is on. Build it with create (camera or album),
 * createCardID (the camera option goes to the StudentPicLoadBack set through createphoto, for the
 * app's own ID-card camera), set the options, and setCompleteListener shows the picker. The
 * activity results come back to a hidden fragment added to the activity.
 */
public class Photo {

	public interface StudentPicLoadBack {
		/** The camera option was chosen in a createCardID picker. */
		void PopupWindowBack();
	}

	private static final String TAG = "Photo";
	private static final String FRAGMENT_TAG = "com.fentetro.sdk.widget.phone.Photo";
	/**
	 * Only results with these two codes are passed on by ResultFragment.
	 */
	private static final int REQUEST_CAMERA = 0x5a1;
	private static final int REQUEST_ALBUM = 0x5a2;

	private static final int MODE_PICK = 0;
	private static final int MODE_CARD_ID = 1;
	private static final int MODE_PHOTO = 2;

	/**
	 * Shared by every Photo; the last value set through any instance wins.
	 */
	private static StudentPicLoadBack studentPicLoadBack;

	private final Activity activity;
	private final int mode;
	private boolean crop;
	private int width;
	private int height;
	private int aspectX;
	private int aspectY;
	private Iphoto completeListener;
	/**
	 * MediaStore entry the camera writes to; deleted again once the result arrives or the camera
	 * fails to start.
	 */
	private Uri cameraUri;

	private Photo(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	/** Picker with camera and album. */
	public static Photo create(Activity activity) {
		return new Photo(activity, MODE_PICK);
	}

	/** Picker whose camera option calls the StudentPicLoadBack instead of the system camera. */
	public static Photo createCardID(Activity activity) {
		return new Photo(activity, MODE_CARD_ID);
	}

	/** Only for setting the StudentPicLoadBack used by createCardID pickers. */
	public static Photo createphoto(Activity activity) {
		return new Photo(activity, MODE_PHOTO);
	}

	public Photo setStudentPicLoadBack(StudentPicLoadBack back) {
		studentPicLoadBack = back;
		return this;
	}

	public Photo setCrop(boolean crop) {
		this.crop = crop;
		return this;
	}

	/** Width of the result in pixels. */
	public Photo setWidth(int width) {
		this.width = width;
		return this;
	}

	/** Height of the result in pixels. */
	public Photo setHeight(int height) {
		this.height = height;
		return this;
	}

	public Photo setAspectX(int aspectX) {
		this.aspectX = aspectX;
		return this;
	}

	public Photo setAspectY(int aspectY) {
		this.aspectY = aspectY;
		return this;
	}

	/** Sets the receiver and shows the picker. */
	public Photo setCompleteListener(Iphoto listener) {
		this.completeListener = listener;
		// MODE_PHOTO only carries the static callback, so it shows nothing.
		if (mode != MODE_PHOTO) {
			showPicker();
		}
		return this;
	}

	private void showPicker() {
		OptionPopupWindow.show(activity, new String[] { "拍照", "从相册选择", "取消" },
				new OptionPopupWindow.onSetChangeItemListener() {
					@Override
					public void onClick(View v, int itemIndex) {
						// Index 0 is camera and index 1 is album; the third item matches
						// OptionPopupWindow's cancel label and is handled there without reaching
						// this listener.
						if (itemIndex == 0) {
							// The sheet is not closed here; the callback takes over.
							if (mode == MODE_CARD_ID && studentPicLoadBack != null) {
								studentPicLoadBack.PopupWindowBack();
							} else {
								OptionPopupWindow.close();
								openCamera();
							}
						} else if (itemIndex == 1) {
							OptionPopupWindow.close();
							openAlbum();
						}
					}
				});
	}

	private ResultFragment fragment() {
		// Results need a support fragment; without one the chosen option only logs.
		if (!(activity instanceof FragmentActivity)) {
			Log.e(TAG, "Photo needs a FragmentActivity");
			return null;
		}
		FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
		// The fragment is found by tag and reused, so repeated pickers add only one.
		Fragment f = fm.findFragmentByTag(FRAGMENT_TAG);
		ResultFragment rf;
		if (f instanceof ResultFragment) {
			rf = (ResultFragment) f;
		} else {
			rf = new ResultFragment();
			// Committed now so it is attached before startActivityForResult is called on it.
			fm.beginTransaction().add(rf, FRAGMENT_TAG).commitNowAllowingStateLoss();
		}
		// Results go to the Photo that most recently asked.
		rf.photo = this;
		return rf;
	}

	private void openCamera() {
		ResultFragment rf = fragment();
		if (rf == null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// Gives the camera an entry to write the full picture into; without one the camera
			// returns only the small bitmap in the "data" extra, which onResult falls back to.
			cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (RuntimeException e) {
			cameraUri = null;
		}
		if (cameraUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			// Lets the camera app write to the entry.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		try {
			rf.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (RuntimeException e) {
			Log.e(TAG, "no camera", e);
			deleteCameraUri();
			if (completeListener != null) {
				completeListener.complete(null);
			}
		}
	}

	private void openAlbum() {
		ResultFragment rf = fragment();
		if (rf == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			rf.startActivityForResult(intent, REQUEST_ALBUM);
		} catch (RuntimeException e) {
			Log.e(TAG, "no album", e);
		}
	}

	private void deleteCameraUri() {
		if (cameraUri != null) {
			try {
				activity.getContentResolver().delete(cameraUri, null, null);
			} catch (RuntimeException e) {
				// nothing to clean up
			}
			cameraUri = null;
		}
	}

	void onResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				if (cameraUri != null) {
					// Target for sampling is the larger requested side, e.g. 800 for 600x800; 0
					// when neither is set means full size.
					bitmap = load(activity, cameraUri, Math.max(width, height));
				}
				if (bitmap == null && data != null && data.getExtras() != null
						&& data.getExtras().get("data") instanceof Bitmap) {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
			} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
				bitmap = load(activity, data.getData(), Math.max(width, height));
			}
		}
		if (requestCode == REQUEST_CAMERA) {
			// The entry is removed whether or not the shot succeeded, after the image has been
			// read.
			deleteCameraUri();
		}
		if (bitmap != null && crop) {
			bitmap = cropAndScale(bitmap);
		}
		if (completeListener != null) {
			completeListener.complete(bitmap);
		}
	}

	/** Cuts the centre to aspectX:aspectY (or width:height) and scales it to width x height. */
	private Bitmap cropAndScale(Bitmap src) {
		// Uses aspectX:aspectY when both are positive, otherwise width:height.
		float ax = aspectX > 0 && aspectY > 0 ? aspectX : width;
		float ay = aspectX > 0 && aspectY > 0 ? aspectY : height;
		Bitmap out = src;
		if (ax > 0 && ay > 0) {
			int w = src.getWidth(), h = src.getHeight();
			// Widest centred cut of that ratio: a 4000x3000 source at 1:1 first tries 4000x4000,
			// is too tall, so becomes 3000x3000 starting at x 500.
			int cw = w, ch = (int) (w * ay / ax);
			if (ch > h) {
				ch = h;
				cw = (int) (h * ax / ay);
			}
			// Keeps the cut inside the source and at least 1 px.
			cw = Math.max(1, Math.min(cw, w));
			ch = Math.max(1, Math.min(ch, h));
			out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
		}
		if (width > 0 && height > 0) {
			out = Bitmap.createScaledBitmap(out, width, height, true);
		}
		return out;
	}

	/** Decodes the image at uri, sampled down towards maxSide (0 = full size), upright. */
	private static Bitmap load(Context context, Uri uri, int maxSide) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// First pass reads only the size.
			o.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				BitmapFactory.decodeStream(in, null, o);
			} finally {
				in.close();
			}
			int sample = 1;
			if (maxSide > 0) {
				// Doubles while the halved long side stays at least maxSide: 4000 against 800
				// gives sample 4, a 1000 px long side.
				while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) {
					sample *= 2;
				}
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap b;
			try {
				b = BitmapFactory.decodeStream(in, null, o2);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			if (b == null) {
				return null;
			}
			in = context.getContentResolver().openInputStream(uri);
			int orientation;
			try {
				orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			// Only plain rotations are applied; any other EXIF orientation leaves the image as
			// decoded.
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees != 0) {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			}
			return b;
		} catch (Exception e) {
			Log.e(TAG, "cannot read " + uri, e);
			return null;
		}
	}

	/** Hidden fragment that receives the camera and album results for Photo. */
	public static class ResultFragment extends Fragment {
		Photo photo;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// photo is cleared before the call, so each request is answered once; other request
			// codes are ignored.
			if (photo != null && (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM)) {
				Photo p = photo;
				photo = null;
				p.onResult(requestCode, resultCode, data);
			}
		}
	}
}
