/*
 * Screen that a message notification opens. It lists stored notes and, when a network is
 * available, shows a native ad. onCreate does all the wiring in one pass: it requests the ad,
 * hooks up the back and clear buttons, dismisses the message notification, and binds the
 * RecyclerView adapter to the NoteViewModel's note list. The loaded ad is kept in a field so that
 * onDestroy can release it.
 */
package com.cytaro.zipfileextract.zipfilecompressor.message;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.model.Note;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.utils.NotificationHelper;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.viewmodel.NoteViewModel;

import java.util.List;

/**
 * Shows the note list opened from a message notification, plus a native ad while a network is
 * available. The first creation stores the launching intent's message, when it carries one, as a
 * note before observing the list; a recreation (e.g. on rotation) stores nothing again.
 */
public class MessageCenterActivity extends AppCompatActivity {
    /**
     * Obtained from ViewModelProviders, so the same instance and the note data it holds survive a
     * configuration change.
     */
    private NoteViewModel viewModel;
    private com.google.android.gms.ads.AdLoader nativeAdLoader;
    /**
     * The ad currently shown, kept so onDestroy can destroy it; it stays null when offline or when
     * no ad has loaded.
     */
    private UnifiedNativeAd nativeAd;
    private ImageView backButton, allNotesButton;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        backButton = findViewById(R.id.back_btn);
        allNotesButton = findViewById(R.id.img_all_note);
        adContainer = findViewById(R.id.rlAds);
        // The ad is requested only if a connected network exists at creation. Otherwise the
        // container is set to GONE, so it takes no space in the layout.
        if (AppUtils.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.VISIBLE);
            // The ad unit id comes from a string resource. The builder registers the loaded-ad
            // callback, the failure listener and default native options before build.
            nativeAdLoader = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.admob_natives_ads_activity))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Inflated with no parent because the view is added to adContainer
                            // only after its assets are bound.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.layout_ads_dialog_style_2,
                                    null);
                            populateNativeAd(unifiedNativeAd, adView);
                            nativeAd = unifiedNativeAd;
                            adContainer.addView(adView);
                        }
                    })
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load is only logged; the container stays visible and empty.
                            Logger.debug("Error", "Test....");
                        }
                    })
                    .withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                            .build())
                    .build();
            // Requests a single ad; the callbacks above run when the request finishes.
            nativeAdLoader.loadAds(new AdRequest.Builder().build(), 1);
        }else{
            adContainer.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });
        // Removes the message notification, which NotificationHelper posts under id 10 as ongoing
        // and not clearable, so opening this screen is what dismisses it.
        NotificationHelper.getInstance(this).cancelNotification(10);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
		recyclerView.setHasFixedSize(true);
        final com.cytaro.zipfileextract.zipfilecompressor.adapter.NoteAdapter adapter = new com.cytaro.zipfileextract.zipfilecompressor.adapter.NoteAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(NoteViewModel.class);
        Intent intent = getIntent();
        // Either extra is null when absent, so the note can carry a null title or description, but
        // not both.
        String smsAddress = intent.getStringExtra("smsAddress");
        String smsMsg = intent.getStringExtra("smsMsg");
        Note note = new Note();
        note.setDescription(smsMsg);
        note.setTitle(smsAddress);
        if (savedInstanceState == null && (smsAddress != null || smsMsg != null))
            viewModel.insert(note);
        // Observed with this activity as lifecycle owner, so the adapter is refilled with the full
        // list each time it changes, and the observer goes away when the activity is destroyed.
        viewModel.getAllNotes().observe(this, new Observer<List<Note>>() {
            @Override
            public void onChanged(List<Note> notes) {
               adapter.setNotes(notes);
            }
        });
        allNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the all-notes icon deletes every stored note, not just the one from the
                // launching intent.
                viewModel.deleteAllNotes();
            }
        });
    }
    /**
     * Binds the layout's asset views to the ad view by id, then fills in the text and icon. An
     * asset the ad lacks (null) leaves that view as inflated. setNativeAd comes after every asset
     * view is registered, so the SDK knows which views belong to the ad.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.native_ad_media_view));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.native_ad_title_view));
        adView.setCallToActionView(adView.findViewById(R.id.native_ad_cta_btn));
        adView.setBodyView(adView.findViewById(R.id.native_ad_body_view));
        adView.setIconView(adView.findViewById(R.id.native_ad_ad_icon_layout));

        if (nativeAd.getCallToAction() != null)
            ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getBody() != null)
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        if (nativeAd.getHeadline() != null)
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getIcon() != null)
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());

        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // A video callback is attached only when the ad carries video; for an image ad nothing
        // more is set.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

        }
    }

    private void openMainActivity() {
        // Starts MainActivity without finishing this screen, so this screen stays in the back
        // stack.
        startActivity(new Intent(MessageCenterActivity.this, MainActivity.class));
    }


    @Override
    protected void onDestroy() {
        // The loaded ad holds its resources until it is destroyed.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
