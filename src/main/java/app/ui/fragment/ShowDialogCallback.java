package app.ui.fragment;

import app.contacts.PermissionUtils;
import app.ui.dialog.DownloadDialog;

import com.spark.show.flash.cn.data.model.CallShowData;

public class ShowDialogCallback implements DownloadDialog.DownloadListener {

    public final BlindFragment.FragmentRef fragmentRef;

    public ShowDialogCallback(BlindFragment.FragmentRef fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    public void onDownloadRequested(CallShowData data, int position) {
        // Asks for storage permission and flags the fragment so its onResume shows the dialog and
        // starts the download with the chosen quality.
        fragmentRef.fragment.clickCount = position;
        PermissionUtils.requestStoragePermission(fragmentRef.fragment.getActivity());
        fragmentRef.fragment.needDialog = true;
    }

    @Override
    public void onCloseRequested() {
        // Clearing the field also stops onResume from showing the dialog again.
        if (fragmentRef.fragment.adDialog != null) {
            fragmentRef.fragment.adDialog.cancel();
            fragmentRef.fragment.adDialog = null;
        }
    }
}
