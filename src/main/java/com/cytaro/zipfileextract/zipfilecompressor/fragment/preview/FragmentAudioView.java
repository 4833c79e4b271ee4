/*
 * Plays a media file from a local path in a VideoView with playback controls, starting as soon as
 * the view is created. It sends a local 'MssSetDisableLayout' broadcast each time a first finger
 * touches the video. Create it with newInstance so the path survives recreation. onViewCreated
 * reads the path only from the arguments, and onCreateView must find the VideoView before that
 * happens.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cytaro.zipfileextract.zipfilecompressor.R;

import java.io.File;

public class FragmentAudioView extends Fragment {

    private VideoView videoView;
    private String videoPath;

    /**
     * The path is also kept in the fragment's arguments, which the system hands back when it
     * recreates the fragment with its no-argument constructor.
     */
    public static FragmentAudioView newInstance(String path) {
        FragmentAudioView fragmentAudioView = new FragmentAudioView();
        fragmentAudioView.setVideoPath(path);
        Bundle args = new Bundle();
        args.putString("videoPath", path);
        fragmentAudioView.setArguments(args);
        return fragmentAudioView;
    }

    /**
     * Whatever is set here is overwritten by the argument value in onViewCreated.
     */
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = View.inflate(getActivity(), R.layout.fragment_audio, null);
        videoView = view.findViewById(R.id.videoView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // videoPath is read back from the arguments. If the file is missing, nothing plays, but
        // the touch listener below is still set.
        videoPath = getArguments().getString("videoPath");
        // A missing 'videoPath' argument gives null, and new File(null) throws
        // NullPointerException.
        if (new File(videoPath).exists()) {
            // The MediaController supplies the play, pause and seek controls that the VideoView
            // shows on touch.
            MediaController mediaController= new MediaController(getContext());
            videoView.setMediaController(mediaController);
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);
            videoView.start();
        }

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getActionMasked();
                Log.d("motionEvent", String.valueOf(act));
                // getActionMasked strips the pointer index, and only the first finger's
                // ACTION_DOWN matches. Any extra finger arrives as ACTION_POINTER_DOWN.
                if (act == MotionEvent.ACTION_DOWN) {
                    sendDisableLayoutBroadcast();
                }

                // Returning false leaves the event unconsumed, so the VideoView still handles it
                // and shows or hides its controls.
                return false;
            }
        });
    }

    /**
     * レイアウトを無効にするBroadcastを送信する
     */
    private void sendDisableLayoutBroadcast() {
        // Intentを生成する
        Intent intent = new Intent("MssSetDisableLayout");

        // LocalBroadcastManagerを使用して、ローカルのBroadcastを送信する
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Only receivers registered with this app's LocalBroadcastManager for the
        // 'MssSetDisableLayout' action receive it.
        localBroadcastManager.sendBroadcast(intent);
    }
}
