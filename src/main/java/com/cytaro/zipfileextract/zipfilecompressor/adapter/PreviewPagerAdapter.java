/*
 * Pages through a list of media file names. Each page is a FragmentAudioView when mediaType is
 * "Videos", and a FragmentImageView for any other type. getItem keeps each fragment it makes in
 * one of two maps keyed by position, and returns the kept one when that position is asked for
 * again. The page count is the size of the list passed to the constructor.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cytaro.zipfileextract.zipfilecompressor.fragment.preview.FragmentAudioView;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.preview.FragmentImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> fileNames = new CopyOnWriteArrayList<>();
    private int startPosition;

    private Map<Integer, FragmentImageView> imageFragments = new HashMap<>();
    private Map<Integer, FragmentAudioView> audioFragments = new HashMap<>();

    private String mediaType;

    public PreviewPagerAdapter(FragmentManager fm, List<String> fileNames, int startPosition, String mediaType) {
        super(fm);
        // The caller's list replaces the empty default. getCount and getItem read this list.
        this.fileNames = fileNames;
        this.startPosition = startPosition;
        this.mediaType = mediaType;

    }

    @Override
    public Fragment getItem(int position) {
        // Only the exact string "Videos" picks audio pages; any other value, including other
        // letter case, gives image pages. mediaType must not be null, because equals is called on
        // it.
        if (mediaType.equals("Videos")) {
            FragmentAudioView fragment = null;
            try {
                // Fragments are looked up by position, and neither map is cleared here, so a
                // fragment stays cached for as long as the adapter lives.
                if (audioFragments.containsKey(position)) {
                    fragment = audioFragments.get(position);
                }
            } catch (Exception e) {
                fragment = null;
            }
            if (fragment == null) {
                // Builds the page from the file name at this position. Position must be below
                // getCount.
                fragment = FragmentAudioView.newInstance(fileNames.get(position));
                audioFragments.put(position, fragment);
            }
            return fragment;
        } else {
            FragmentImageView fragment = null;
            try {
                if (imageFragments.containsKey(position)) {
                    fragment = imageFragments.get(position);
                }
            } catch (Exception e) {
                fragment = null;
            }
            if (fragment == null) {
                fragment = FragmentImageView.newInstance(fileNames.get(position));
                imageFragments.put(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }
}
