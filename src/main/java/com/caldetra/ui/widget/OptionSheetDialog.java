package com.caldetra.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.caldetra.R;
import com.caldetra.model.MenuOption;

import java.util.ArrayList;

/**
 * A sheet at the bottom of the screen listing options: each with its icon (tinted with the
 * option's colour when it has one) and its title. A tap on an option closes the sheet.
 * The options live only in this instance, so a sheet the system re-creates (e.g. after a
 * rotation) closes itself.
 */
public class OptionSheetDialog extends DialogFragment {

    private ArrayList<MenuOption> options;

    public OptionSheetDialog() {
    }

    public OptionSheetDialog(Context context, ArrayList<MenuOption> options) {
        this.options = options;
    }

    /**
     * The heading shown above the options, or null for none.
     */
    protected String getTitle() {
        return null;
    }

    /**
     * Called when an option is tapped, just before the sheet closes.
     */
    protected void onOptionClick(MenuOption option) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (options == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (options == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_option_sheet, container, false);
        TextView txtTitle = view.findViewById(R.id.txtSheetTitle);
        if (!TextUtils.isEmpty(getTitle())) {
            txtTitle.setText(getTitle());
            txtTitle.setVisibility(View.VISIBLE);
        }

        LinearLayout layoutOptions = view.findViewById(R.id.layoutOptions);
        for (final MenuOption option : options) {
            View row = inflater.inflate(R.layout.item_menu_option, layoutOptions, false);
            ImageView imgOption = row.findViewById(R.id.imgOption);
            imgOption.setImageResource(option.getIcon());
            if (!TextUtils.isEmpty(option.getColor())) {
                try {
                    imgOption.setColorFilter(Color.parseColor(option.getColor()), PorterDuff.Mode.SRC_IN);
                } catch (IllegalArgumentException e) {
                    // Not a colour: the icon keeps its own.
                    e.printStackTrace();
                }
            }
            ((TextView) row.findViewById(R.id.txtOption)).setText(option.getTitle());
            row.setOnClickListener(v -> {
                onOptionClick(option);
                dismiss();
            });
            layoutOptions.addView(row);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
