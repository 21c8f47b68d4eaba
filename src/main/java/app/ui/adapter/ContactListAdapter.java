/*
 * Shows contacts for selection on the exclusive setting screen, each row with a section letter, a
 * circular contact photo and a checkbox. checkedStates holds one flag per item. setItems resets
 * it, binds read it, and ContactItemClickListener and SelectAllListener write it. isAllChecked
 * sums it up for the select-all label.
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

import app.contacts.CircleCropTransformation;
import app.contacts.ContactRepository;
import app.model.StringPair;
import app.model.StringQuad;

import com.spark.show.flash.cn.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter{
    public ArrayList<StringPair> items;
    /**
     * Parallel to items by index. setItems is the only place in this class that resizes it, so
     * items should be replaced through setItems.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    public Context context;
    /**
     * ContactItemClickListener casts this to SettingItemCallback.
     */
    public ContactItemListener listener;
    /**
     * Replacing the list clears all selections, and every new item starts unchecked. An empty list
     * leaves checkedStates empty.
     */
    public void setItems(ArrayList<StringPair> items) {
        this.items = items;
        checkedStates.clear();
        if(this.items.size()>0){
            for(int i=0;i<this.items.size();i++){
                checkedStates.add(false);
            }
        }
    }
    public ContactListAdapter(Context ctx){
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContactViewHolder mHolder = (ContactViewHolder) holder;
        mHolder.nameView.setText(this.items.get(position).second);
        String letter = this.items.get(position).first;
        // Same header rule as CallShowListAdapter: a letter shows only when it differs from the
        // previous row's letter.
        String preLetter = position >= 1 ? this.items.get(position - 1).first : "";
        if (!TextUtils.equals(letter, preLetter)) {
            mHolder.letterView.setVisibility(View.VISIBLE);
            mHolder.letterView.setText(letter);
        } else {
            mHolder.letterView.setVisibility(View.GONE);
        }
        // The box is set from checkedStates, so a recycled row does not keep the previous
        // contact's check.
        mHolder.checkBox.setChecked(checkedStates.get(position));
        RequestManager requestManager = Glide.with(this.context);
        String name = this.items.get(position).second;
        String photoKey = "";
        // The photo key is the first field of the first contact whose third field equals the row
        // name; if none matches, the initial value is passed to loadPhoto.
        for (StringQuad contact : ContactRepository.getInstance().contacts) {
            if (contact.third.equals(name)) {
                photoKey = contact.first;
                break;
            }
        }
        // The default avatar shows while loadPhoto's result loads and if it cannot be loaded.
        requestManager.load(ContactRepository.getInstance().loadPhoto(this.context, photoKey))
                .transform(new CircleCropTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(mHolder.avatarView);
        // The click listener receives this bind's holder and position.
        mHolder.itemLayout.setOnClickListener(new ContactItemClickListener(this,mHolder,position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_contacts_layout, parent, false);
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView letterView;
        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView nameView;

        public ContactViewHolder(@NonNull View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.item_layout);
            this.letterView = view.findViewById(R.id.letter);
            this.checkBox = view.findViewById(R.id.cb);
            this.avatarView = view.findViewById(R.id.iv);
            this.nameView = view.findViewById(R.id.name);
        }
    }
    /**
     * Returns true only for a non-empty list whose flags are all true; an empty list gives false.
     * Example: [true, false] gives false and [true, true] gives true.
     */
    public boolean isAllChecked() {
        if (checkedStates.size() > 0) {
            for (boolean i : checkedStates) {
                if (!i) return false;
            }
            return true;
        }
        return false;
    }

    public interface ContactItemListener {
    }
}
