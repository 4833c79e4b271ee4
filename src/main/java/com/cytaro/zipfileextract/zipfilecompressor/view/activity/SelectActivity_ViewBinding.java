/*
 * Connects SelectActivity's layout to the activity's fields and click handlers. The constructor
 * finds each required view by id and stores it, cast, in the matching activity field. For eleven
 * of the views it also keeps a private reference and attaches a debouncing listener that forwards
 * the click to an activity method. unbind undoes all of this once: it clears the activity fields,
 * detaches the listeners and drops the saved references. The target field doubles as the "still
 * bound" marker.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class SelectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so a null value means the bindings
   * were already released.
   */
  private SelectActivity target;

  /**
   * The eleven clickable views are kept so unbind can remove their listeners. textView_internal
   * and textView_sdcard get no listener, so they have no field here.
   */
  private View viewImageSelect;

  private View viewAudioSelect;

  private View viewVideoSelect;

  private View viewApkSelect;

  private View viewDownloadSelect;

  private View viewDocSelect;

  private View viewBackSelect;

  private View viewSdcard;

  private View viewStorage;

  private View viewDropbox;

  private View viewDriver;

  /**
   * source is the root view searched for every id. If any id is absent, findRequiredView throws,
   * and binding stops at that view with the earlier fields already set.
   */
  public SelectActivity_ViewBinding(final SelectActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message, naming the field and the method
    // that depend on this view.
    view = Utils.findRequiredView(source, R.id.btn_image_select, "field 'imageView_image' and method 'setEventImage'");
    target.imageView_image = Utils.castView(view, R.id.btn_image_select, "field 'imageView_image'", ImageView.class);
    viewImageSelect = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls setEventImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_select, "field 'imageView_audio' and method 'setEventAudio'");
    target.imageView_audio = Utils.castView(view, R.id.btn_audio_select, "field 'imageView_audio'", ImageView.class);
    viewAudioSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_select, "field 'imageView_video' and method 'setEventVideos'");
    target.imageView_video = Utils.castView(view, R.id.btn_video_select, "field 'imageView_video'", ImageView.class);
    viewVideoSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apk_select, "field 'imageView_apk' and method 'setEventApk'");
    target.imageView_apk = Utils.castView(view, R.id.btn_apk_select, "field 'imageView_apk'", ImageView.class);
    viewApkSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventApk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_select, "field 'imageView_downlaod' and method 'setEventDownload'");
    target.imageView_downlaod = Utils.castView(view, R.id.btn_download_select, "field 'imageView_downlaod'", ImageView.class);
    viewDownloadSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_doc_select, "field 'imageView_doc' and method 'setEventDoc'");
    target.imageView_doc = Utils.castView(view, R.id.btn_doc_select, "field 'imageView_doc'", ImageView.class);
    viewDocSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_select, "field 'imageView_back' and method 'setEventBack'");
    target.imageView_back = Utils.castView(view, R.id.btn_back_select, "field 'imageView_back'", ImageView.class);
    viewBackSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventBack();
      }
    });
    // Both storage rows are whole RelativeLayouts acting as click targets: a tap anywhere in the
    // row reaches setEventSd or setEventStorage.
    view = Utils.findRequiredView(source, R.id.rela_sdcard, "field 'relativeLayout_sdcard' and method 'setEventSd'");
    target.relativeLayout_sdcard = Utils.castView(view, R.id.rela_sdcard, "field 'relativeLayout_sdcard'", RelativeLayout.class);
    viewSdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventSd();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_storage, "field 'relativeLayout_storage' and method 'setEventStorage'");
    target.relativeLayout_storage = Utils.castView(view, R.id.rela_storage, "field 'relativeLayout_storage'", RelativeLayout.class);
    viewStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventStorage();
      }
    });
    // These two text views work as buttons, calling setEventSdDropbox and setEventSdDriver while
    // also being stored for the activity to update.
    view = Utils.findRequiredView(source, R.id.txt_dropbox, "field 'textView_dropbox' and method 'setEventSdDropbox'");
    target.textView_dropbox = Utils.castView(view, R.id.txt_dropbox, "field 'textView_dropbox'", TextView.class);
    viewDropbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventSdDropbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_driver, "field 'textView_driver' and method 'setEventSdDriver'");
    target.textView_driver = Utils.castView(view, R.id.txt_driver, "field 'textView_driver'", TextView.class);
    viewDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventSdDriver();
      }
    });
    // These two are bound for display only, so nothing needs detaching for them in unbind.
    target.textView_internal = Utils.findRequiredViewAsType(source, R.id.txt_internal, "field 'textView_internal'", TextView.class);
    target.textView_sdcard = Utils.findRequiredViewAsType(source, R.id.txt_sdcard, "field 'textView_sdcard'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the method mark the binding
    // released first and still clear the activity's fields.
    SelectActivity target = this.target;
    // A second unbind call finds the field null and throws instead of silently repeating the work.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Drops the activity's references to the layout's views, so the activity no longer points at
    // views from a layout it has let go.
    target.imageView_image = null;
    target.imageView_audio = null;
    target.imageView_video = null;
    target.imageView_apk = null;
    target.imageView_downlaod = null;
    target.imageView_doc = null;
    target.imageView_back = null;
    target.relativeLayout_sdcard = null;
    target.relativeLayout_storage = null;
    target.textView_dropbox = null;
    target.textView_driver = null;
    target.textView_internal = null;
    target.textView_sdcard = null;

    // Removing each listener breaks the link from the view back to the activity held by the
    // anonymous class, so later taps no longer call into it.
    viewImageSelect.setOnClickListener(null);
    viewImageSelect = null;
    viewAudioSelect.setOnClickListener(null);
    viewAudioSelect = null;
    viewVideoSelect.setOnClickListener(null);
    viewVideoSelect = null;
    viewApkSelect.setOnClickListener(null);
    viewApkSelect = null;
    viewDownloadSelect.setOnClickListener(null);
    viewDownloadSelect = null;
    viewDocSelect.setOnClickListener(null);
    viewDocSelect = null;
    viewBackSelect.setOnClickListener(null);
    viewBackSelect = null;
    viewSdcard.setOnClickListener(null);
    viewSdcard = null;
    viewStorage.setOnClickListener(null);
    viewStorage = null;
    viewDropbox.setOnClickListener(null);
    viewDropbox = null;
    viewDriver.setOnClickListener(null);
    viewDriver = null;
  }
}
