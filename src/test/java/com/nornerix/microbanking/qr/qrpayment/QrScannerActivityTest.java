/*
 * Drives QrScannerActivity under Robolectric through each way a code reaches it: live camera
 * frames, a direct call to its private processQrResult, and a gallery pick passed through the crop
 * screen. Each test then checks which screen the activity starts and with what extras, or which
 * toast it shows. setUp registers a back camera and a media source and starts Bank with a token
 * before every test. The open helper grants permissions first, because setupActivity runs create,
 * start and resume in one go. The next and screen helpers then read the started Intent as a bare
 * class name.
 */
package com.nornerix.microbanking.qr.qrpayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.TextureView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.nornerix.microbanking.Bank;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayDetails;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.utility.Constant;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QrScannerActivityTest.DecodingMediaStore.class)
public class QrScannerActivityTest {

    /**
     * Makes MediaStore.Images.Media.getBitmap decode the bytes behind the Uri, so the crop screen
     * loads the real picked file.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Before
    public void setUp() throws Exception {
        Bank.start("demo-access-token");
        // One back-facing camera at index 0 gives the scanner a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Every MediaPlayer source reports a 300 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * With no permissions given, the activity asks for CAMERA itself, which the permission test
     * relies on.
     */
    private static QrScannerActivity open(String... grantedPermissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grantedPermissions);
        return Robolectric.setupActivity(QrScannerActivity.class);
    }

    /**
     * get(x, y) on the result is true for dark modules.
     */
    private static BitMatrix qr(String text, int side) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    /**
     * Also stops on any toast, and then returns null when no screen was started.
     */
    private static Intent next(QrScannerActivity activity) throws Exception {
        Bank.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The greedy match drops everything up to the last dot, e.g.
     * ".qr.qrpayment.Qr_Payment_Activity" gives "Qr_Payment_Activity".
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /**
     * Reflection reaches the private processQrResult, skipping the camera and gallery steps so the
     * bank's answer for any text can be tested.
     */
    private static Intent process(QrScannerActivity activity, String text) throws Exception {
        Method processQrResult = QrScannerActivity.class.getDeclaredMethod("processQrResult", String.class);
        processQrResult.setAccessible(true);
        processQrResult.invoke(activity, text);
        return next(activity);
    }

    @Test
    public void cameraScanProcessesTheCode() throws Exception {
        QrScannerActivity activity = open(CAMERA);
        BarcodeView view = ((DecoratedBarcodeView) activity.findViewById(R.id.qrScannerView)).getBarcodeView();
        TextureView texture = (TextureView) view.getChildAt(0);
        // No surface is created here on its own, so the test supplies one and fires the listener
        // by hand; BarcodeView then starts the preview that waitFor polls.
        texture.setSurfaceTexture(new SurfaceTexture(0));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 480, 640);
        Bank.waitFor(view::isPreviewActive);
        // CameraInstance keeps its CameraManager private, so reflection fetches the shadowed
        // Camera that takes preview frames.
        Method getCameraManager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        getCameraManager.setAccessible(true);
        Camera camera = ((CameraManager) getCameraManager.invoke(view.getCameraInstance())).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is half the frame height and centred: for a 640x480 preview, side is 240 and
        // the code covers x 200..439 and y 120..359.
        int side = size.height / 2;
        BitMatrix code = qr("MERCHANT-CAFE-01", side);
        // NV21 holds width*height luma bytes followed by half as many chroma bytes. Luma is 0 on
        // dark modules and 255 elsewhere, and chroma stays at the neutral 128, so the frame is
        // greyscale.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            int x = i % size.width - (size.width - side) / 2, y = i / size.width - (size.height - side) / 2;
            boolean dark = i < size.width * size.height && x >= 0 && y >= 0 && x < side && y < side && code.get(x, y);
            nv21[i] = (byte) (i >= size.width * size.height ? 128 : dark ? 0 : 255);
        }
        // The same frame is fed on each poll until a screen starts, so the test does not hang on
        // which frame the decoder takes.
        Bank.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(nv21);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals("Qr_Payment_Activity", screen(payment));
        assertEquals("MERCHANT-CAFE-01", payment.getStringExtra("payload"));
        assertTrue(payment.getBooleanExtra("isQPay", false));
        assertEquals("success", ((QPayResponse) payment.getSerializableExtra("qPayResponse")).getStatus());
    }

    @Test
    public void bankAnswerChoosesTransferOrRestartsTheScanner() throws Exception {
        QrScannerActivity activity = open(CAMERA);
        // Three payloads get three bank answers. An internal-transfer payee opens
        // FundTransferActivity, a second payee opens ConnectIPSActivity, and an unknown code
        // restarts the scanner, shows the bank's message and finishes this activity.
        Intent own = process(activity, "0010100000123");
        assertEquals("FundTransferActivity", screen(own));
        assertTrue(Parcels.<QPayDetails>unwrap(own.getParcelableExtra("QR_DATA_TO_TRANSFER")).getInternalFundTransfer());
        assertEquals("ConnectIPSActivity", screen(process(activity, "NICA-2211004455")));
        assertEquals("QrScannerActivity", screen(process(activity, "not-a-payee")));
        assertEquals("This QR code is not registered with the bank.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeEncryptedWithClientIdOpensPaymentDirectly() throws Exception {
        // Key and IV are both the first 16 characters of CLIENT_ID written twice; doubling lets a
        // CLIENT_ID of 8 to 15 characters still fill the 128-bit AES key.
        String key = (Constant.CLIENT_ID + Constant.CLIENT_ID).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        String code = Base64.encodeToString(cipher.doFinal("merchant:42".getBytes()), Base64.NO_WRAP);
        Intent payment = process(open(CAMERA), code);
        assertEquals("Qr_Payment_Activity", screen(payment));
        // The activity passes the ciphertext on unchanged under "contents" rather than as
        // "payload".
        assertEquals(code, payment.getStringExtra("contents"));
    }

    /**
     * Tapping the gallery icon starts a picker, and its result is a Uri to a PNG in the cache. The
     * activity then starts the crop screen, which this helper builds from that request, clicks its
     * crop item (id 1), and answers back.
     */
    private static Intent pickAndCrop(QrScannerActivity activity, Bitmap image) throws Exception {
        activity.findViewById(R.id.selectGalleryIV).performClick();
        File file = new File(activity.getCacheDir(), "picked.png");
        image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        ShadowActivity scanner = shadowOf(activity);
        // The picker Intent is taken first because receiveResult matches the result to the request
        // that started it.
        scanner.receiveResult(scanner.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropRequest = scanner.getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadowOf(crop).clickMenuItem(1);
        scanner.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return next(activity);
    }

    @Test
    public void galleryImageIsCroppedAndItsCodeProcessed() throws Exception {
        QrScannerActivity activity = open(CAMERA, WRITE_EXTERNAL_STORAGE);
        // A 260-pixel code sits at x 70..329 on a white 400x260 image. A centred 260 square,
        // (400-260)/2 = 70 from the left, keeps the whole code, as does an uncropped image.
        Bitmap image = Bitmap.createBitmap(400, 260, Bitmap.Config.RGB_565);
        BitMatrix code = qr("MERCHANT-CAFE-01", 260);
        for (int y = 0; y < 260; y++) {
            for (int x = 0; x < 400; x++) {
                image.setPixel(x, y, x >= 70 && x < 330 && code.get(x - 70, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Intent payment = pickAndCrop(activity, image);
        assertEquals("Qr_Payment_Activity", screen(payment));
        assertEquals("MERCHANT-CAFE-01", payment.getStringExtra("payload"));

        // The top-left 50x50 corner is all white, since the code starts at x 70. No screen starts,
        // so next gives null and the not-found toast shows.
        assertNull(pickAndCrop(activity, Bitmap.createBitmap(image, 0, 0, 50, 50)));
        assertEquals("No QR code found in the image", ShadowToast.getTextOfLatestToast());
        // A cancelled crop with no data shows the not-picked message.
        shadowOf(activity).receiveResult(new Intent(activity, CropImageActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.you_havent_picked_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyActiveQrIconServicesShowAsPartnersAndMyQrOpens() {
        // Of the three services, only the first is both a QR icon and active, so the partner list
        // holds one item.
        RuntimeEnvironment.getApplication().getSharedPreferences(TmkSharedPreferences.PREFS_NAME, 0).edit()
                .putString(TmkSharedPreferences.BANKING_SERVICES, "[{type:QRICON,status:active,imageUrl:a},"
                        + "{type:qrIcon,status:Inactive,imageUrl:b},{type:banner,status:Active,imageUrl:c}]").commit();
        QrScannerActivity activity = open();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_qr_partners)).getAdapter().getItemCount());
        activity.findViewById(R.id.show_my_qr).performClick();
        assertEquals("MyQrActivity", screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void permissionIsAskedExplainedThenSentToSettings() {
        // Without CAMERA granted, the activity asks for it. A denial (-1 is PERMISSION_DENIED)
        // under request code 1001 then shows the grant-permission toast.
        QrScannerActivity activity = open();
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1001, new String[]{CAMERA}, new int[]{-1});
        assertEquals(activity.getString(R.string.pleaseGrantRequestedPermission), ShadowToast.getTextOfLatestToast());

        // When a rationale should be shown, the activity opens a dialog instead of asking, and its
        // positive button asks with code 1001.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity = open();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Without a rationale, the dialog's positive button opens the app's settings page,
        // addressed as package:<application id>.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("package:com.nornerix.microbanking", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
