package com.quaromex.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaromex.writing.activity.NovelListActivity;
import com.quaromex.writing.util.UserTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class LauncherTest extends AppTest {

    @Test
    public void launcherListsTheProjectsSavedInTheDatabase() {
        NovelListActivity first = startApp();
        assertSame(first, AppState.novelListActivity);
        createProject(first, "长夜");
        createProject(first, "山海");

        NovelListActivity activity = startApp();
        RecyclerView list = activity.findViewById(R.id.novelListRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        List<TextView> texts = new ArrayList<>();
        collect(list, TextView.class, texts);
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) shown.add(t.getText().toString());
        assertTrue(shown.toString(), shown.contains("长夜") && shown.contains("山海"));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aClosedLauncherLeavesNoLoginListeners() {
        ActivityController<NovelListActivity> first = Robolectric.buildActivity(NovelListActivity.class).setup();
        int open = UserTool.listenerMap.size();
        first.pause().stop().destroy();
        startApp();
        assertEquals(open, UserTool.listenerMap.size());
    }
}
