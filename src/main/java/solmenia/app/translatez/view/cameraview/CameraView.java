package solmenia.app.translatez.view.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Preview of the back camera on the Android camera API, for a portrait screen. start() opens the
 * camera and stop() releases it; the preview runs while the surface exists. A picture taken is
 * decoded from its JPEG, turned upright and handed on as a Bitmap.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    private Camera camera;
    private boolean flash;
    private boolean surfaceReady;
    private Callback callback;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void start() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        // The JPEG comes upright, or says in its EXIF how to turn it.
        parameters.setRotation(90);
        camera.setParameters(parameters);
        setFlash(flash);
        startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The flash fires with the picture when on; kept for the next start() while closed.
     */
    public void setFlash(boolean on) {
        flash = on;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        // A camera without a flash lists no modes and refuses any.
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void takePicture(Callback callback) {
        if (camera != null) {
            this.callback = callback;
            camera.takePicture(null, null, this);
        }
    }

    /**
     * The JPEG callback. Data that gives no bitmap is dropped and the preview goes on, so the
     * callback still waits for a picture.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            startPreview();
            return;
        }
        int degrees = 0;
        try {
            degrees = new ExifInterface(new ByteArrayInputStream(data)).getRotationDegrees();
        } catch (IOException e) {
            Log.e("CameraView", "Cannot read EXIF", e);
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        callback.onPictureTaken(bitmap);
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraView", "Cannot show the preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public interface Callback {
        void onPictureTaken(Bitmap bitmap);
    }
}
