/*
 * Puts the adapter with two items into a RecyclerView on a started launcher, lets it lay out, and
 * checks the second row's caption and that tapping its image reports position 1 to the click
 * callback. Items built with and without a third argument both bind.
 */
package com.miterex.pnrstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    @Test
    public void rowsShowTheirCaptionAndATappedImageReportsItsPosition() {
        // The launcher is only a host activity whose context inflates the rows.
        Activity activity = Robolectric.setupActivity(Androp_LauncherPage.class);
        final List<Integer> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Aone_deve_RecyclerViewAdapter(activity, Arrays.asList(
                new Aone_deve_ImageUploadInfo("First app", "file:///android_asset/none.png"),
                new Aone_deve_ImageUploadInfo("Second app", "file:///android_asset/none.png", "market://details?id=x")),
                new Aone_deve_RecyclerViewAdapter.RecyclerClick() {
                    @Override
                    public void onItemClick(int pos) {
                        tapped.add(pos);
                    }
                }));
        activity.setContentView(list);
        // Idling the main looper runs the layout pass, so both rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Second app", ((TextView) second.findViewById(R.id.ImageNameTextView)).getText().toString());
        // The tap on the image, not the row, reaches the callback with the row's adapter position.
        second.findViewById(R.id.imageView).performClick();
        assertEquals(Arrays.asList(1), tapped);
    }
}
