/*
 * Connects a WebView's file-upload requests to native pickers. The three chooser entry points
 * store the page's callback and pass the accept type to openChooser. openChooser maps that type to
 * gallery, camera, file or video, asks the host for permissions and launches a picker with a
 * request code. When the picker returns, onActivityResult turns the returned path into a Uri array
 * and hands it to deliverResult. The pending callbacks are shared state: deliverResult answers
 * whichever one is set and then clears it, so the entry point must store a callback before the
 * chooser opens.
 */
package app.file.chooser;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.quick.core.baseapp.component.FileChooseActivity;
import com.quick.core.ui.widget.dialog.ActionSheetDialog;
import com.quick.jsbridge.view.webview.WebViewFileChooser;

import java.io.File;

import app.module.base.media.picker.MediaPickerLauncher;
import app.web.page.WebPageView;

public class FileChooserHandler implements WebViewFileChooser {
    /**
     * Callback from the single-Uri entry points; deliverResult passes it only the first Uri, or
     * null.
     */
    private ValueCallback valueCallback;
    /**
     * Callback from onShowFileChooser, which receives the whole Uri array.
     */
    private ValueCallback<Uri[]> valueCallbackArray;
    private WebPageView host;
    private MediaPickerLauncher launcher;
    /**
     * These three labels are used as dialog button text and as the tokens that openChooser and the
     * click listener compare against. Matching works only because openChooser writes these exact
     * strings into the type list.
     */
    private String cameraLabel;
    private String galleryLabel;
    private String fileLabel;
    public FileChooserHandler(WebPageView pFrag){
        host=pFrag;
        launcher=new MediaPickerLauncher();
        galleryLabel=pFrag.getPageLoader().getContext().getString(R.string.choose_image);
        cameraLabel=pFrag.getPageLoader().getContext().getString(R.string.choose_from_camera);
        fileLabel=pFrag.getPageLoader().getContext().getString(R.string.choose_file);
    }
    /**
     * Returns a one-element array for a file that exists and is no larger than the limit. A
     * missing or oversized file shows a toast and returns null. A null or empty path returns null
     * with no toast.
     */
    private Uri[] fileToUris(String path){
        if(!TextUtils.isEmpty(path)){
            File file=new File(path);
            if(!file.exists()){
                host.getPageLoader().showToast(host.getPageLoader().getContext().getString(R.string.fail_file_not_exist));
            }else{
                // The limit is 50*1024*1024 = 52,428,800 bytes; a file of exactly that size is
                // accepted.
                if(file.length()<=50*1024*1024){
                    return new Uri[]{Uri.fromFile(file)};
                }else{
                    host.getPageLoader().showToast(host.getPageLoader().getContext().getString(R.string.file_size_exceed_limit));
                }
            }
        }
        return null;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker still answers the page with null, so the page is not left
        // waiting for an answer.
        if(resultCode==Activity.RESULT_OK){
            // 8193 is the camera launch from takePhoto; the launcher resolves the photo path
            // itself, without the returned Intent.
            if(requestCode==8193){
                launcher.handleCameraResult(new MediaPickerLauncher.PickResultListener() {
                    @Override
                    public void onPicked(String fpath) {
                        deliverResult(fileToUris(fpath));
                    }
                });

            }else if(requestCode==8194){
                launcher.handleImageResult(host.getPageLoader().getActivity(),data,new MediaPickerLauncher.PickResultListener() {
                    @Override
                    public void onPicked(String fpath) {
                        deliverResult(fileToUris(fpath));
                    }
                });

            }else if(requestCode==8195){
                // The file chooser activity returns the chosen path as a string extra under
                // "resultData".
                String fpath=data.getStringExtra("resultData");
                deliverResult(fileToUris(fpath));
            }else if(requestCode==8196){
                launcher.handleVideoResult(host.getPageLoader().getActivity(),data,new MediaPickerLauncher.PickResultListener() {
                    @Override
                    public void onPicked(String fpath) {
                        deliverResult(fileToUris(fpath));
                    }
                });

            }
        }else{
            deliverResult(null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadFile, String acceptType) {
        // The callback is stored before the chooser opens, so a later onActivityResult can find
        // it.
        setValueCallback(uploadFile);
        openChooser(acceptType);
    }
    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {

        setValueCallbackArray(uploadFile);
        String acceptType = "";
        // Only the first accept type is used. An empty array gives "", which openChooser turns
        // into the camera-and-gallery choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] types = fileChooserParams.getAcceptTypes();
            acceptType = types.length > 0 ? types[0] : "";
        }
        openChooser(acceptType);
    }
    /**
     * 可调用相机
     * */
    @Override
    public void openFileChooserWithCapture(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        setValueCallback(uploadFile);
        openChooser(acceptType);
    }
    public void openChooser(String acceptType){
        if(TextUtils.isEmpty(acceptType)){
            acceptType="image"+"_"+"camera";
        }else if(acceptType.startsWith("video")){
            acceptType="video/*";
        }else if("*/*".equals(acceptType)){
            acceptType="image"+"_"+"camera"+"_"+"file";
        }else{
            acceptType=acceptType.split("/")[0];
        }
        // Swaps the keywords for the localized labels. For example, "image_camera" becomes
        // "<galleryLabel>_<cameraLabel>", which splits into two dialog buttons.
        acceptType=acceptType.replace("image",galleryLabel).replace("camera",cameraLabel).replace("file",fileLabel);
        String[] types=acceptType.split("_");
        if(types.length==1){
            /**
             * 如果只有一种类型的
             * */
            if(cameraLabel.equals(types[0])){

                // Permission is requested with code 8193, and on grant the photo capture also
                // launches with 8193, which routes to handleCameraResult.
                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},8193, new WebPageView.PermissionListener() {
                    @Override
                    public void onDenied(int requestCode) {
                        // deliverResult clears the callbacks, so a later result can't answer them
                        // again.
                        deliverResult(null);
                    }

                    @Override
                    public void onGranted(int requestCode) {
                       launcher.takePhoto(host.getPageLoader().getHost(),8193);
                    }
                });
            }else if(galleryLabel.equals(types[0])){
                // The permission code here is 8193, but the picker launches with 8194. Only the
                // launch code selects the branch in onActivityResult.
                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},8193, new WebPageView.PermissionListener() {
                    @Override
                    public void onDenied(int requestCode) {
                        deliverResult(null);
                    }

                    @Override
                    public void onGranted(int requestCode) {
                        launcher.pickImage(host.getPageLoader().getHost(),8194);
                    }
                });
            }else if(fileLabel.equals(types[0])){
                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},8193, new WebPageView.PermissionListener() {
                    @Override
                    public void onDenied(int requestCode) {
                        deliverResult(null);
                    }

                    @Override
                    public void onGranted(int requestCode) {
                        // Launches with 8195, so onActivityResult reads the path from the
                        // "resultData" extra.
                        FileChooseActivity.startFromObject(host.getPageLoader().getHost(), 8195);
                    }
                });
            }else if("video/*".equals(types[0])){
                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},8193, new WebPageView.PermissionListener() {
                    @Override
                    public void onDenied(int requestCode) {
                        deliverResult(null);
                    }

                    @Override
                    public void onGranted(int requestCode) {
                        // Launches with 8196, which routes the result to handleVideoResult.
                        launcher.recordVideo(host.getPageLoader().getHost(),8196);
                    }
                });
            }else{
                // A single token that is not one of the four known choices, such as "text" from
                // "text/plain", still opens the dialog with that one button. Clicking it answers
                // null.
                showChooserDialog(types);
            }
        }else{
            showChooserDialog(types);
        }
    }
    /**
     * Sends the result to whichever callbacks are pending and clears each one after it is used, so
     * a later call finds nothing left to answer.
     */
    public void deliverResult(Uri[] uris){
        if(valueCallbackArray!=null){
            valueCallbackArray.onReceiveValue(uris);
            valueCallbackArray = null;
        }
        if(valueCallback!=null){
            // fileToUris returns either null or a one-element array, so uris[0] is the only
            // element.
            valueCallback.onReceiveValue(uris==null? null :uris[0]);
            valueCallback = null;
        }
    }
    public void setValueCallback(ValueCallback pValueCallback){
        this.valueCallback=pValueCallback;
    }
    public void setValueCallbackArray(ValueCallback<Uri[]> pValueCallback){
        valueCallbackArray=pValueCallback;
    }


    public void showChooserDialog(String[] types){

        // A null type list or an empty first token falls back to the camera and gallery buttons.
        final String[] items=types==null || TextUtils.isEmpty(types[0])? new String[]{cameraLabel,galleryLabel}:types;
        ActionSheetDialog dialog=new ActionSheetDialog(host.getPageLoader().getActivity());
        dialog.setCancelButtonTitle(host.getPageLoader().getContext().getString(R.string.choose_dialog_title));
        dialog.setOtherButtons(items);
        dialog.setButtonClickListener(new ActionSheetDialog.ActionSheetClickListener() {
            @Override
            public void onButtonClick(int pos, View view) {
                // The click is matched by the button text; other text, such as an unrecognised
                // type, has no picker and answers the page with null.
                final String text=((Button)view).getText().toString();
                if(galleryLabel.equals(text)){

                    // Unlike openChooser, the dialog path asks for read permission and launches
                    // the picker from host itself rather than from the page loader's host.
                    host.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},8194, new WebPageView.PermissionListener() {
                        @Override
                        public void onDenied(int requestCode) {
                            host.getPageLoader().showToast("权限被拒绝");
                            deliverResult(null);
                        }

                        @Override
                        public void onGranted(int requestCode) {
                            launcher.pickImage(host,8194);
                        }
                    });
                }else if(cameraLabel.equals(text)){
                    host.requestPermissions(new String[]{Manifest.permission.CAMERA},8193, new WebPageView.PermissionListener() {
                        @Override
                        public void onDenied(int requestCode) {
                            host.getPageLoader().showToast("权限被拒绝");
                            deliverResult(null);
                        }

                        @Override
                        public void onGranted(int requestCode) {
                            launcher.takePhoto(host,8193);
                        }
                    });

                }else if(fileLabel.equals(text)){
                    host.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},8195, new WebPageView.PermissionListener() {
                        @Override
                        public void onDenied(int requestCode) {
                            host.getPageLoader().showToast("权限被拒绝");
                            deliverResult(null);
                        }

                        @Override
                        public void onGranted(int requestCode) {
                            FileChooseActivity.startFromObject(host,8195);
                        }
                    });

                }else{
                    deliverResult(null);
                }

            }
        });
        dialog.setCancelableOnTouchOutside(true);
        // Only a dismissal that the dialog reports as cancelled answers null. After a button
        // click, the answer comes from the chosen picker flow instead.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(dialog.isCancelled()){
                    deliverResult(null);
                }
            }
        });
        // The sheet is shown only after its listeners are set, so no click or dismissal can happen
        // before they are in place.
        dialog.showSheet();
    }
}
