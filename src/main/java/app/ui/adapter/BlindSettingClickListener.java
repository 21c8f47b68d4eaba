/*
 * Opens the download dialog for the tapped item. The dialog is stored on the BlindFragment reached
 * through the adapter's listener, which must be a BlindFragment.FragmentRef. It is built on first
 * use, and every tap then sets this item's data and a new ShowDialogCallback on it.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.dialog.DownloadDialog;
import app.ui.fragment.BlindFragment;
import app.ui.fragment.ShowDialogCallback;

import com.spark.show.flash.cn.data.model.CallShowData;

public class BlindSettingClickListener implements View.OnClickListener {
    public final BlindAdapter adapterHolder;
    public final int position;

    public BlindSettingClickListener(BlindAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CallShowData data = adapterHolder.items.get(position);
        BlindFragment.FragmentRef ref= (BlindFragment.FragmentRef) adapterHolder.listener;
        BlindFragment fragment = ref.fragment;
        // The dialog is created once per fragment; later clicks reuse it with their own item's data
        // and replace its listener.
        if(fragment.adDialog==null){
            fragment.adDialog=new DownloadDialog(ref.fragment.getContext(), data);
        }
        fragment.adDialog.callShowData = data;
        ref.fragment.adDialog.listener=new ShowDialogCallback(ref);

        // DownloadDialog.show resets the panels and the quality to the first option, so an already
        // open dialog is left as it is rather than shown again.
        if(!ref.fragment.adDialog.isShowing()){
            ref.fragment.adDialog.show();
        }

    }
}
