/*
 * Runs the QR payment scanner screen. A camera view decodes one code at a time. An image picked
 * from the gallery is cropped and then read with ML Kit. Both paths end in processQrResult, which
 * first tries to decrypt the text locally: a successful decrypt goes straight to
 * Qr_Payment_Activity, and otherwise the presenter is asked for payment details, which
 * onDetailsFetched routes to fund transfer, ConnectIPS or the generic payment screen. The raw scan
 * text and the isQPay flag are kept in fields between those two steps. Camera and storage
 * permissions gate the scanner and the gallery, and a partner logo strip is built from banking
 * services stored in shared preferences.
 */
package com.nornerix.microbanking.qr.qrpayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.balanceLimit.LimitDetails;
import com.nornerix.microbanking.bankingTab.fundTransfer.FundTransferActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.connectIps.ConnectIPSActivity;
import com.nornerix.microbanking.interfaces.PermissionAskListener;
import com.nornerix.microbanking.main.home.model.BankingService;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.myqr.MyQrActivity;
import com.nornerix.microbanking.qr.myqr.pojo.MyQrResponseMain;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayPaymentResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrContract;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrPresenter;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.CustomProgressDialogFragment;
import com.nornerix.microbanking.utility.Utility;
import com.nornerix.microbanking.utility.manager.PermissionManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.parceler.Parcels;

public class QrScannerActivity extends BaseActivity implements QrContract.View {
    private static final String TAG = "QrScannerActivity";
    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    QrMerchantListAdapter qrMerchantListAdapter;
    TmkSharedPreferences sharedPreferences;
    private CustomProgressDialogFragment customProgressDialogFragment;
    private QrContract.Presenter presenter;
    private RecyclerView recyclerQrPartners;
    private ImageView selectGalleryIV;
    private Button showMyQr;
    /**
     * Logo URLs of active qrIcon services, filled by configurePartnerListView and handed to the
     * adapter.
     */
    List<String> imageurls=new LinkedList<>();
    private boolean isBankPayment=false;
    /**
     * Raw text of the last scanned code, set in processQrResult and forwarded later by
     * onDetailsFetched, so it must be set before the presenter reply arrives.
     */
    private String payload;
    /**
     * Set to true once a code fails local decryption and is sent to the presenter; the shown code
     * never sets it back to false.
     */
    private boolean isQPay = false;


    /**
     * Matched in onActivityResult to recognise the gallery pick, kept apart from the cropper's own
     * request code.
     */
    private static final int IMAGE_REQUEST_CODE=200;
    private PermissionManager permissionManager;
    /**
     * Both permission request codes are matched in onRequestPermissionsResult to decide whether to
     * start the scanner or open the gallery.
     */
    private int cameraPermissionRequestCode = 1001;
    private int writePermissionRequestCode = 1002;
    private String cameraPermission = android.Manifest.permission.CAMERA;
    private String writePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        // Must run first, because startScanner and configurePartnerListView use the views it looks
        // up.
        initUI();
        // Created before the presenter and the partner list, since both read from it.
        sharedPreferences=new TmkSharedPreferences(this);
        DaoSession daoSession=((MoboScanApplication)getApplicationContext()).getDaoSession();
        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        new QrPresenter(this,daoSession,sharedPreferences,getApplicationContext());

        permissionManager = new PermissionManager(this);
        // When the permission is already granted the scanner starts at once; otherwise it starts
        // from onRequestPermissionsResult.
        checkCameraPermissionAndStartScanner();

        imageurls.clear();
        configurePartnerListView();
        initListeners();

    }

    @Override
    public void onResume() {
        super.onResume();
        // decodeSingle delivers at most one result, so each return to the screen arms a fresh
        // decode after restarting the camera; errors are only logged.
        try {
            barcodeView.resume();
            barcodeView.decodeSingle(callback);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in the foreground.
        try {
            barcodeView.pause();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets the decoder, reads scan options from the launching intent and arms one decode;
     * beepManager is created here and is used by the callback.
     */
    private void startScanner() {
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory());
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeSingle(callback);
        beepManager = new BeepManager(this);
    }

    private void stopScanner() {
        //Do nothing
    }

    private void initUI(){
        barcodeView = findViewById(R.id.qrScannerView);
        recyclerQrPartners = findViewById(R.id.recycler_qr_partners);
        selectGalleryIV=findViewById(R.id.selectGalleryIV);
        showMyQr=findViewById(R.id.show_my_qr);


    }


    /**
     * The stored value is a JSON array of BankingService. Only entries whose type is qrIcon and
     * whose status is Active are kept, compared case-insensitively, so "QRICON" with "active"
     * passes. Any exception, such as a null type, is logged and the strip is left without an
     * adapter.
     */
    private void configurePartnerListView() {
        try {
            if (sharedPreferences.getBankingServices() != null) {
                Gson gson = new Gson();
                ArrayList<BankingService> bankingServiceArrayList = gson.fromJson(
                        sharedPreferences.getBankingServices(),
                        new TypeToken<ArrayList<BankingService>>() {
                        }.getType());

                for (BankingService bankingService : bankingServiceArrayList) {
                    if (bankingService.getType().equalsIgnoreCase("qrIcon")){
                        if (bankingService.getStatus().equalsIgnoreCase("Active")){
                            imageurls.add(bankingService.getImageUrl());
                        }
                    }
                }
            }
            // The adapter is attached only when at least one URL was found; with none, the
            // recycler stays empty.
            if (imageurls.size()!=0) {
                qrMerchantListAdapter = new QrMerchantListAdapter(this);
                recyclerQrPartners.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerQrPartners.setAdapter(qrMerchantListAdapter);
                qrMerchantListAdapter.updateImageData(imageurls);

            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
      }
    /**
     * Picks any image type through a chooser; the result comes back in onActivityResult under
     * IMAGE_REQUEST_CODE.
     */
    private void openGallery(){
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent,"Select Items"),IMAGE_REQUEST_CODE);
    }
    private void initListeners(){
        selectGalleryIV.setOnClickListener(v -> {
            // Storage permission is checked first; openGallery runs only once it is granted.
            checkWritePermission();

        });

        showMyQr.setOnClickListener(v -> startActivity(new Intent(QrScannerActivity.this, MyQrActivity.class)));

    }

    /**
     * Handles two separate results in turn: a picked image is sent to the cropper with a fixed
     * aspect ratio, and the crop result is scanned for a QR code. Both checks are plain ifs
     * because each result arrives in its own call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==IMAGE_REQUEST_CODE && resultCode== RESULT_OK && data!=null && data.getData()!=null){
            Uri imageUri=data.getData();
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropMenuCropButtonTitle("Done")
                    .setFixAspectRatio(true)
                    .start(this);
        }
        if (requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult activityResult=CropImage.getActivityResult(data);

            // A null crop result takes the else branch, which shows a toast and re-arms the camera
            // decode.
            if (activityResult!=null){
                try {
                    Uri qrUri=activityResult.getUri();
                    Bitmap bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(),qrUri);
                // The scanner is limited to the QR format, so other barcode types in the image are
                // not reported.
                BarcodeScannerOptions options =
                        new BarcodeScannerOptions.Builder()
                                .setBarcodeFormats(
                                        Barcode.FORMAT_QR_CODE)
                                .build();

                    // Rotation 0 means the cropped bitmap is read exactly as loaded.
                    InputImage image = InputImage.fromBitmap(bitmap,0);
                    BarcodeScanner scanner = BarcodeScanning.getClient(options);
                    scanner.process(image)
                            .addOnSuccessListener(barcodes -> {
                                // Only the first detected code is used. A null raw value is
                                // dropped without a message and without re-arming the camera.
                                if (barcodes.size()>0){
                                    String qrContentValue=barcodes.get(0).getRawValue();
                                    if (qrContentValue != null){
                                        processQrResult(qrContentValue);
                                    }
                                }else {
                                    Toast.makeText(this,"No QR code found in the image",Toast.LENGTH_SHORT).show();
                                }

                            })
                            .addOnFailureListener(e -> {
                                // A failure only shows a toast; the complete listener closes the
                                // scanner after either outcome.
                                Toast.makeText(this,"Unable to read Qr code. Please try again",Toast.LENGTH_SHORT).show();
                            })
                            .addOnCompleteListener(task -> scanner.close());
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,R.string.unable_to_read_qr_code,Toast.LENGTH_LONG).show();
                    // After a load failure the camera decode is armed again so live scanning
                    // continues.
                    barcodeView.decodeSingle(callback);
                }

            }else {
                Toast.makeText(this,R.string.you_havent_picked_image,Toast.LENGTH_LONG).show();
                barcodeView.decodeSingle(callback);
            }
        }
    }

    /**
     * Decryption serves only as a test. If it succeeds, the raw text (not the decrypted one) goes
     * to Qr_Payment_Activity as "contents" and this screen finishes. If it fails, the text is
     * treated as a QPay code and sent to the presenter, whose reply arrives in onDetailsFetched.
     */
    private void processQrResult(String qrData) {
        if (qrData != null) {
            payload=qrData;
            String qrDecrypt=decrypt(qrData,Constant.CLIENT_ID);
            isBankPayment=false;
            if (qrDecrypt!=null){
                Intent intent = new Intent(this, Qr_Payment_Activity.class);
                intent.putExtra("contents", qrData);
                startActivity(intent);
                finish();
            }
            else {
                isQPay = true;
                presenter.getPaymentDetails("application/json",qrData);
            }


        }

    }

    /**
     * The key is doubled and its first 16 characters serve as both the AES key and the IV. A
     * 10-character key gives 20 characters, and the first 16 are the whole key plus its first 6
     * again; a key of 16 or more characters just uses its first 16. A key shorter than 8
     * characters makes substring throw. Any error, including bad Base64 or bad padding, returns
     * null.
     */
    public String decrypt(String rawText,String key) {
        try {
            String k=key+key;
            String iv = k.substring ( 0, 16 );
            IvParameterSpec ivParameterSpec = new IvParameterSpec ( iv.getBytes ( StandardCharsets.UTF_8 ) );
            SecretKeySpec secretKeySpec = new SecretKeySpec ( iv.getBytes ( StandardCharsets.UTF_8 ), "AES" );
            Cipher cipher = Cipher.getInstance ( "AES/CBC/PKCS5PADDING" );
            cipher.init ( Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec );
            // The decoded bytes are decrypted and turned into a String with the platform default
            // charset.
            return new String ( cipher.doFinal ( Base64.decode ( rawText, Base64.DEFAULT ) ) );
        } catch (Exception e) {
            e.printStackTrace ();
            return null;
        }
    }

    /**
     * Called once for each armed decodeSingle; it beeps and hands the text to processQrResult.
     */
    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            Log.e(TAG, "scanner result : " + result.getText());
            beepManager.playBeepSound();
            String qrResult = result.getText();
            processQrResult(qrResult);

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };


    @Override
    public void setPresenter(QrContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void showProgress(String title, String msg) {
        try {
            // Kept in a field so hideProgress can dismiss it; failures are only logged.
            customProgressDialogFragment = Utility.showCustomDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        if (customProgressDialogFragment != null) {
            // Dismissing while allowing state loss avoids an exception when the reply arrives
            // after the activity state has been saved.
            customProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        try {
            Utility.showInfoDialog(this, title, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // Only a true flag acts. The token is marked expired, an info dialog is shown, and
        // dismissing it opens the lock screen, passing this class's simple name.
        if (showLockScreen) {
            sharedPreferences.setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(this, getString(R.string.sessionExpired), getString(R.string.sessionExpired_msg));
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        showLockScreen(QrScannerActivity.this.getClass().getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void clearFields() {

    }

    @Override
    public void setUpAccounts(ArrayList<AccountDetail> accountDetails) {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onPaymentSuccess(QRResponse qrResponse) {

    }

    @Override
    public void onQpayPaymentSuccess(QPayPaymentResponse qPayPaymentResponse) {

    }

    @Override
    public void showPersonalQr(MyQrResponseMain myQrResponseMain) {

    }

    @Override
    public void onDetailsFetched(QPayResponse qPayResponse) {
        // Routing order matters: internal fund transfer is checked before bank transfer, so a
        // response with both flags true goes to FundTransferActivity. A null Boolean counts as
        // false. On the two transfer paths the details are wrapped with Parceler under
        // "QR_DATA_TO_TRANSFER", and this screen stays open.
        if (qPayResponse.getStatus().equalsIgnoreCase("success")){
            if (qPayResponse.getDetails().getInternalFundTransfer() !=null && qPayResponse.getDetails().getInternalFundTransfer()){
                //bank fund transfer
                isBankPayment=true;
                Bundle bundle = new Bundle();
                bundle.putParcelable("QR_DATA_TO_TRANSFER", Parcels.wrap(qPayResponse.getDetails()));
                Intent intent=new Intent(this, FundTransferActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            else if (qPayResponse.getDetails().getBankTransfer()!=null && qPayResponse.getDetails().getBankTransfer()){
                //ips transfer
                isBankPayment = true;
                Bundle bundle = new Bundle();
                bundle.putParcelable("QR_DATA_TO_TRANSFER", Parcels.wrap(qPayResponse.getDetails()));
                Intent intent=new Intent(this, ConnectIPSActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else {
                //other qr payment
                isBankPayment = false;
                // The generic path forwards the raw payload, the QPay flag and the whole response.
                Intent qrIntent = new Intent(this,Qr_Payment_Activity.class);
                qrIntent.putExtra("payload",payload);
                qrIntent.putExtra("isQPay",isQPay);
                qrIntent.putExtra("qPayResponse",qPayResponse);
                startActivity(qrIntent);
            }
        }
        else if (qPayResponse.getStatus().equalsIgnoreCase("failure")){
            Toast.makeText(this, qPayResponse.getMessage(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, QrScannerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showBalanceLimitDialog(LimitDetails details) {

    }

    /**
     * Of the four outcomes, only granted starts the scanner directly. A first request is answered
     * in onRequestPermissionsResult, a previous denial shows a rationale with a retry, and
     * never-ask-again offers a jump to settings.
     */
    private void checkCameraPermissionAndStartScanner(){
        permissionManager.checkPermission(this, cameraPermission, new PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                ActivityCompat.requestPermissions(QrScannerActivity.this, new String[]{cameraPermission}, cameraPermissionRequestCode);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                //show a dialog explaining permission
                showCameraRationale(getString(R.string.permissionDenied), getString(R.string.cameraRationaleMsg));
            }

            @Override
            public void onPermissionPreviouslyDeniedWithNeverAskAgain() {
                dialogForSettings(getString(R.string.permissionDenied), getString(R.string.cameraWarningMsg));
            }

            @Override
            public void onPermissionGranted() {
                startScanner();
            }
        });
    }

    /**
     * Mirrors the camera check, but a granted permission opens the gallery instead.
     */
    private void checkWritePermission(){
        permissionManager.checkPermission(this, writePermission, new PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                ActivityCompat.requestPermissions(QrScannerActivity.this, new String[]{writePermission}, writePermissionRequestCode);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                //show a dialog explaining permission
                showWriteRationale(getString(R.string.permissionDenied), getString(R.string.writeStorageRationaleMsg));
            }

            @Override
            public void onPermissionPreviouslyDeniedWithNeverAskAgain() {
                dialogForSettings(getString(R.string.permissionDenied), getString(R.string.writeStorageWarningMsg));
            }

            @Override
            public void onPermissionGranted() {
                openGallery();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code is handled on its own. An empty grantResults, as from a cancelled
        // request, is treated like a denial.
        if (requestCode == cameraPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Start your camera handling here
                startScanner();
            } else {
                Toast.makeText(this, getString(R.string.pleaseGrantRequestedPermission), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == writePermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Start your storage handling here
                openGallery();
            } else {
                Toast.makeText(this, getString(R.string.pleaseGrantRequestedPermission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Retry requests the permission again with the same code, so
     * the answer returns through onRequestPermissionsResult.
     */
    private void showCameraRationale(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.deny), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                    ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, cameraPermissionRequestCode);
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same dialog as the camera rationale, re-requesting storage permission under its own code.
     */
    private void showWriteRationale(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.deny), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                    ActivityCompat.requestPermissions(this, new String[]{writePermission}, writePermissionRequestCode);
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The Settings button opens the app's details page through goToSettings; Not now only closes
     * the dialog.
     */
    private void dialogForSettings(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.notnow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToSettings();
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void goToSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI tells Settings which app's details page to open.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
