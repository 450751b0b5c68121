/*
 * Handles selection in a bottom navigation menu by rebuilding the editor's effect button strip. A
 * reselect of the current item goes to the reselect listener. Otherwise the selected listener is
 * taken as a MainActivityMenuListener to reach its MainActivity, and for trim, ratio and filter
 * the buttonEffectContainer layout is cleared and refilled with buttons for the chosen tool, after
 * which the timeline mode is switched and textView2 is toggled. Trim leaves the strip empty, ratio
 * and filter inflate one button per option with a raw-resource preview image, and vfx hands the
 * strip to VfxEffectHelper.
 */
package app.nav.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import util.strings.ResourceNames;

import effects.vfx.VfxEffectHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.customview.GlitchVideoTimelineView;

import app.maker.media.AspectRatio;
import app.ui.listeners.ClipClickListener;
import app.ui.listeners.IndexClickListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NavMenuCallback implements MenuBuilder.Callback {

    /**
     * Source of the reselect and selected listeners and of the current selected item id, all read
     * fresh on every selection.
     */
    public final BottomNavigationView navigationView;

    public NavMenuCallback(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     * Menu mode changes need no action here.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    /**
     * Returns true only for a handled reselect; every other path, including an unmatched item id
     * or a null selected listener, returns false after any view changes.
     */
    @Override

    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

        {

            // Selecting the already selected item only notifies the reselect listener.
            if (navigationView.reselectedListener != null && item.getItemId() == navigationView.getSelectedItemId()) {
                navigationView.reselectedListener.onNavigationItemReselected(item);
                return true;
            }
        }
        // The listener serves only to reach its MainActivity; it must be a
        // MainActivityMenuListener, or the cast below throws ClassCastException.
        BottomNavigationView.OnNavigationItemSelectedListener selectedListener = navigationView.selectedListener;
        if (selectedListener != null) {
            MainActivity.MainActivityMenuListener menuListener=(MainActivity.MainActivityMenuListener) selectedListener;

            LinearLayout LeftEffectContainer;
            ImageView filter_image;
            ImageView red_circle;
            TextView filterText;
            View v;
            // Ratio, filter and vfx all put the timeline in EFFECT mode; only trim uses TRIM.
            GlitchVideoTimelineView.TimelineMode mode = GlitchVideoTimelineView.TimelineMode.EFFECT;
            int i;
            switch (item.getItemId()) {
                case R.id.bitem_trim:
                    LeftEffectContainer = (LinearLayout) menuListener.mainActivity.findViewById(R.id.buttonEffectContainer);
                    // Clearing the strip before each rebuild keeps buttons from the previous tool
                    // from piling up; trim adds none, so the strip stays empty.
                    LeftEffectContainer.removeAllViews();
                    menuListener.mainActivity.timelineView.setMode(GlitchVideoTimelineView.TimelineMode.TRIM);
                    menuListener.mainActivity.findViewById(R.id.textView2).setVisibility(View.GONE);
                    break;
                case R.id.bitem_ratio:
                    // Index i pairs each label in Rations with the AspectRatio at the same place,
                    // so both arrays must keep the same order and length of seven; tapping the
                    // third button, labelled 16:9, hands ClipClickListener the array and i = 2,
                    // which points at r_16_9.
                    AspectRatio[] aspectRationType = {
                            AspectRatio.r_ori,
                            AspectRatio.r_1_1,
                            AspectRatio.r_16_9,
                            AspectRatio.r_9_16,
                            AspectRatio.r_4_3,
                            AspectRatio.r_3_4,
                            AspectRatio.r_4_5
                    };
                    String[] Rations = {
                            "ORI",
                            "1:1",
                            "16:9",
                            "9:16",
                            "4:3",
                            "3:4",
                            "4:5"
                    };
                    LeftEffectContainer = (LinearLayout) menuListener.mainActivity.findViewById(R.id.buttonEffectContainer);
                    LeftEffectContainer.removeAllViews();
                    for (i = 0; i < Rations.length; i++) {
                        // Inflating with a null parent drops the layout_ attributes of the
                        // layout's root, so addView later gives the button the container's default
                        // layout params.
                        View baseFilter = menuListener.mainActivity.getLayoutInflater().inflate(R.layout.button_filter1, null);

                        TextView Value = baseFilter.findViewById(R.id.filter_text);
                        Value.setText(Rations[i]);

                        filter_image = (ImageView) baseFilter.findViewById(R.id.filter_image);
                        // Preview images are the raw resources ratio1 .. ratio7.
                        InputStream inputStream = menuListener.mainActivity.getResources().openRawResource(menuListener.mainActivity.getResources().getIdentifier(ResourceNames.newBuilder("ratio").append(i + 1).toString(),"raw",menuListener.mainActivity.getPackageName()));

                        // getIdentifier returns 0 for a missing name and openRawResource then
                        // throws Resources.NotFoundException, so every preview resource has to
                        // exist; the stream is closed right after decoding and a failed close is
                        // only logged.
                        Bitmap preBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        filter_image.setImageBitmap(preBitmap);
                        LeftEffectContainer.addView(baseFilter);
                        // The listener gets the whole ratio array plus this button's index rather
                        // than a single AspectRatio.
                        baseFilter.setOnClickListener(new ClipClickListener(menuListener.mainActivity,aspectRationType,i));

                    }

                    menuListener.mainActivity.timelineView.setMode(mode);
                    menuListener.mainActivity.findViewById(R.id.textView2).setVisibility(View.GONE);
                    break;
                case R.id.bitem_filter:
                    LeftEffectContainer = (LinearLayout) menuListener.mainActivity.findViewById(R.id.buttonEffectContainer);
                    LeftEffectContainer.removeAllViews();
                    // The bound is inclusive, so thirteen buttons are made for i = 0 through 12: i
                    // = 0 keeps the label None and i = 5, for example, becomes Filter-5.
                    for (i = 0; i <= 12; i++) {
                        v = menuListener.mainActivity.getLayoutInflater().inflate(R.layout.button_filter, null);
                        filter_image = (ImageView) v.findViewById(R.id.filter_image);
                        red_circle = (ImageView) v.findViewById(R.id.clickbtn);
                        // The clickbtn marker starts hidden on every filter button.
                        red_circle.setVisibility(View.GONE);
                        // The preview name comes from ResourceNames.withIndex with the same i that
                        // labels the button and is handed to IndexClickListener.
                        InputStream inputStream1 = menuListener.mainActivity.getResources().openRawResource(menuListener.mainActivity.getResources().getIdentifier(ResourceNames.withIndex("iconfilt",i),"raw",menuListener.mainActivity.getPackageName()));
                        filterText = (TextView) v.findViewById(R.id.filter_text);
                        filterText.setText("None");
                        if (i > 0) {
                            filterText.setText("Filter-" + i);
                        }
                        Bitmap preBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream1));
                        try {
                            inputStream1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        filter_image.setImageBitmap(preBitmap);
                        LeftEffectContainer.addView(v);
                        // Each button reports only its index i to IndexClickListener.
                        v.setOnClickListener(new IndexClickListener(menuListener.mainActivity, i));
                    }

                    menuListener.mainActivity.timelineView.setMode(mode);
                    menuListener.mainActivity.findViewById(R.id.textView2).setVisibility(View.GONE);
                    break;
                case R.id.bitem_vfx:
                    // VfxEffectHelper fills the strip itself, so this branch does not clear it
                    // here; the activity is passed for both parameters.
                    VfxEffectHelper.showEffects(menuListener.mainActivity,menuListener.mainActivity);

                    menuListener.mainActivity.timelineView.setMode(mode);
                    // textView2 is shown only for vfx; the other three branches hide it.
                    menuListener.mainActivity.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
                    break;

            }
        }
        return false;
    }
}
