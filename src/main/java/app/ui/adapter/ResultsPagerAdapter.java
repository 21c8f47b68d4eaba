/*
 * Serves a caller-supplied list of fragments to a pager: page i is fragments.get(i) and the page
 * count is the list size. The list is held as given, so later changes to it change the pages.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ResultsPagerAdapter  extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;

    public ResultsPagerAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
