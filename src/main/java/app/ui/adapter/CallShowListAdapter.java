/*
 * Lists contacts under section letters, showing each contact's stored call-show image as a
 * circular animated avatar. Each item's first value is the section letter and its second is the
 * name. The avatar comes from the show saved for the first phone number of that name. Each row's
 * checkbox is bound to ContactDeleteListener, which removes the shows for all of that contact's
 * numbers and reloads the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callshow.core.CallShowStore;
import app.contacts.CircleCropTransformation;
import app.contacts.ContactRepository;
import app.model.StringPair;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.data.model.CallShowData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.ArrayList;

public class CallShowListAdapter extends RecyclerView.Adapter{
    public ArrayList<StringPair> items;
    public Context context;

    /**
     * Assigned by the owning screen; ContactDeleteListener casts it to ExclusiveCallback.
     */
    public CallShowHost host;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public CallShowListAdapter(Context ctx){
        this.context = ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CallShowViewHolder mHolder = (CallShowViewHolder) holder;
        mHolder.nameView.setText(this.items.get(position).second);
        String letter = this.items.get(position).first;
        // A letter header appears only where the letter differs from the row above; row 0 is
        // compared with an empty string. Example: letters A, A, B show headers on rows 0 and 2 and
        // hide the one on row 1.
        String preLetter = position >= 1 ? this.items.get(position - 1).first : "";
        if (!TextUtils.equals(letter, preLetter)) {
            mHolder.letterView.setVisibility(View.VISIBLE);
            mHolder.letterView.setText(letter);
        } else {
            mHolder.letterView.setVisibility(View.GONE);
        }
        // Every row is drawn checked and enabled, whatever any stored state says; a tap goes to
        // ContactDeleteListener instead of toggling a selection.
        mHolder.checkBox.setChecked(true);
        mHolder.checkBox.setEnabled(true);
        // A recycled row drops the previous contact's image and shows the default until a load
        // below replaces it.
        Glide.with(context).clear(mHolder.avatarView);
        mHolder.avatarView.setImageResource(R.drawable.ic_default_avatar);
        ArrayList<String> phones = ContactRepository.getInstance().getPhonesByName(this.items.get(position).second);
        // A contact with no phone numbers starts no load and keeps the default avatar.
        if(phones.size()>0){
            String phone = phones.get(0);
            CallShowData data = CallShowStore.getInstance().loadShowByKey(phone);
            // With no show saved for that number, no image load is started and the default stays.
            if(data != null){
                String url = data.imageUrl;
                RequestManager requestManager = Glide.with(context);
                // load the image as an animated gif
                RequestBuilder<GifDrawable> builder = requestManager.asGif();
                builder = builder.load(url);
                // The placeholder and error image are both the default avatar, so a slow or failed
                // load looks the same as having no show.
                builder.transform(new CircleCropTransformation())
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .into(mHolder.avatarView);
            }
        }
        // The listener keeps this bind's position and uses it to look the contact up again on
        // click.
        mHolder.checkBox.setOnClickListener(new ContactDeleteListener(this,position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as ContactListAdapter.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_contacts_layout, parent, false);
        return new CallShowViewHolder(view);
    }

    public class CallShowViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView letterView;
        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView nameView;

        public CallShowViewHolder(@NonNull View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.item_layout);
            this.letterView = view.findViewById(R.id.letter);
            this.checkBox = view.findViewById(R.id.cb);
            this.avatarView = view.findViewById(R.id.iv);
            this.nameView = view.findViewById(R.id.name);
        }
    }

    public interface CallShowHost {
    }
}
