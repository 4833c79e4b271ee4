/*
 * Lets the user pick a sort key (name, type, size or date) and an order, then asks the file lists
 * to re-sort through local broadcasts. show restores the saved choice from
 * SettingsUtils.getTypeData, a key joined to Ascending or Descending such as "sizeDescending",
 * checks the matching radio button and highlights the matching order button. Picking another radio
 * button only stores the key in sortType; a tap on Ascending or Descending sends sortType with
 * that order and closes the dialog. The shared static MainActivity.folderDepth, read at tap time,
 * decides which broadcast action is used.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.utils.SettingsUtils;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

public class DialogSortFolder {

    @BindView(R.id.radioGroup2)
    RadioGroup radioGroup;
    private Dialog dialog;
    @BindView(R.id.btn_Ascending)
    RelativeLayout relativeLayout_Ascending;
    @BindView(R.id.btn_Descending)
    RelativeLayout relativeLayout_Descending;
    /**
     * Sort key sent with each broadcast; it starts as "date" and follows the radio group once show
     * has run.
     */
    private String sortType;
    private boolean orderSelected;
    /**
     * Order taken from the saved setting in show, either "Ascending" or "Descending"; the
     * constructor's value is the text "null", not a null reference.
     */
    private String order;

    private Activity activity;

    public DialogSortFolder() {
        orderSelected = false;
        sortType = "date";
        order = "null";
    }

    public void show(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog keeps the default cancelable behaviour, so a back press or an outside tap
        // closes it without sending any broadcast.
        dialog.setContentView(R.layout.dialog_sort_folder);
        ButterKnife.bind(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These views are looked up in the dialog's content view, so setContentView must come
        // first.
        radioGroup = dialog.findViewById(R.id.radioGroup2);
        relativeLayout_Ascending = dialog.findViewById(R.id.btn_Ascending);
        relativeLayout_Descending = dialog.findViewById(R.id.btn_Descending);

        String typeData = SettingsUtils.getTypeData();
        Logger.error("getTypeData", "getTypeData = " + typeData);

        // A saved value that matches none of these cases leaves every radio button unchecked.
        switch (typeData) {
            case "nameAscending":
            case "nameDescending":
                radioGroup.check(R.id.radio_name);
                break;
            case "typeAscending":
            case "typeDescending":
                radioGroup.check(R.id.radio_type);
                break;
            case "sizeAscending":
            case "sizeDescending":
                radioGroup.check(R.id.radio_size);
                break;
            case "dateAscending":
            case "dateDescending":
                radioGroup.check(R.id.radio_date);
                break;
        }

        // Any value other than these four, including one that matched no case above, highlights
        // Descending instead.
        if (typeData.equals("nameAscending") || typeData.equals("typeAscending") || typeData.equals("sizeAscending") || typeData.equals("dateAscending")) {
            relativeLayout_Ascending.setBackgroundResource(R.drawable.aaa_ischeck_button);
            orderSelected = true;
            order = "Ascending";
        } else {
            relativeLayout_Descending.setBackgroundResource(R.drawable.aaa_ischeck_button);
            orderSelected = true;
            order = "Descending";
        }

        // The sort key is read back from the radio button just checked, so "typeAscending" gives
        // "type"; with nothing checked the id is -1 and sortType keeps the constructor's "date".
        int type = radioGroup.getCheckedRadioButtonId();

        switch (type) {
            case R.id.radio_name:
                sortType = "name";
                break;
            case R.id.radio_type:
                sortType = "type";
                break;
            case R.id.radio_size:
                sortType = "size";
                break;
            case R.id.radio_date:
                sortType = "date";
                break;
        }

        // deeper than the top level, the child list is sorted instead of the main one
        relativeLayout_Ascending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.error("sortbytype", "sortbytype = " + sortType);

                if (sortType == null) {
                    if (order.equals("Ascending")) {
                        dialog.dismiss();
                    } else {
                        if (MainActivity.folderDepth > 1) {
                            sendChildSortBroadcast(sortType, "Ascending");

                            dialog.dismiss();
                        } else {
                            sendSortBroadcast(sortType, "Ascending");

                            dialog.dismiss();
                        }
                    }

                } else {

                    if (MainActivity.folderDepth > 1) {
                        sendChildSortBroadcast(sortType, "Ascending");
                        dialog.dismiss();
                    } else {
                        // For example, with "size" chosen at the top level this sends sortbytype
                        // "size" and order "Ascending" on action "mMessageReceiverSort".
                        sendSortBroadcast(sortType, "Ascending");
                        dialog.dismiss();
                    }
                }


            }
        });
        relativeLayout_Descending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.error("sortbytype", "sortbytype = " + sortType);

                if (sortType == null) {
                    if (order.equals("Descending")) {
                        dialog.dismiss();
                    } else {
                        if (MainActivity.folderDepth > 1) {
                            sendChildSortBroadcast(sortType, "Descending");

                            dialog.dismiss();
                        } else {
                            sendSortBroadcast(sortType, "Descending");

                            dialog.dismiss();
                        }
                    }

                } else {

                    // This handler mirrors the Ascending one and differs only in the order string
                    // it sends.
                    if (MainActivity.folderDepth > 1) {
                        sendChildSortBroadcast(sortType, "Descending");
                        dialog.dismiss();
                    } else {
                        sendSortBroadcast(sortType, "Descending");
                        dialog.dismiss();
                    }
                }


            }
        });

        // The listener is attached after the initial check above, so restoring the saved choice
        // does not trigger it and the saved order stays highlighted.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_date:
                        sortType = "date";
                        // Any new key greys both order buttons and removes the saved order's
                        // highlight; nothing is sent until one of the order buttons is tapped.
                        relativeLayout_Ascending.setBackgroundResource(R.drawable.button_disable);
                        relativeLayout_Descending.setBackgroundResource(R.drawable.button_disable);
                        break;
                    case R.id.radio_name:
                        sortType = "name";
                        relativeLayout_Ascending.setBackgroundResource(R.drawable.button_disable);
                        relativeLayout_Descending.setBackgroundResource(R.drawable.button_disable);
                        break;
                    case R.id.radio_size:
                        sortType = "size";
                        relativeLayout_Ascending.setBackgroundResource(R.drawable.button_disable);
                        relativeLayout_Descending.setBackgroundResource(R.drawable.button_disable);
                        break;
                    case R.id.radio_type:
                        sortType = "type";
                        relativeLayout_Ascending.setBackgroundResource(R.drawable.button_disable);
                        relativeLayout_Descending.setBackgroundResource(R.drawable.button_disable);
                        break;
                    // An id other than the four buttons, such as -1 after the check is cleared,
                    // falls back to "type".
                    default:
                        sortType = "type";
                        relativeLayout_Ascending.setBackgroundResource(R.drawable.button_disable);
                        relativeLayout_Descending.setBackgroundResource(R.drawable.button_disable);
                        break;
                }
            }
        });


        dialog.show();
    }

    /**
     * Sends the chosen key and order on action "mMessageReceiverSort" through the in-process
     * broadcast manager; show must have set the activity first.
     */
    private void sendSortBroadcast(String sortByType, String order) {
        Intent intent = new Intent("mMessageReceiverSort");
        intent.putExtra("sortbytype", sortByType);
        intent.putExtra("order", order);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Carries the same extras as sendSortBroadcast but on action "mMessageReceiverSortChildent",
     * and is used when MainActivity.folderDepth is above 1.
     */
    private void sendChildSortBroadcast(String sortByType, String order) {
        Intent intent = new Intent("mMessageReceiverSortChildent");
        intent.putExtra("sortbytype", sortByType);
        intent.putExtra("order", order);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
