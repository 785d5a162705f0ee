/*
 * Random-lines reveal: one-unit-high full-width lines appear in random order until the revealed
 * share matches fraction. A partial Fisher-Yates shuffle in order keeps each line from being
 * picked twice, and remaining persists across frames.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Random;

/**
 * Des:随机线条
 */
public class AnimSuiJiXianTiao extends Anim{
    Random random = new Random();
    Path path = new Path();

    /**
     * Line positions; the entries from index remaining to the end are the lines already revealed.
     */
    private final int []order;// indices

    /**
     * Count of unpicked entries at the front of order; it starts at h - 1 and drops by each
     * frame's new lines.
     */
    int remaining;

    public AnimSuiJiXianTiao(EnterAnimLayout layout) {
        super(layout);
        order = new int[(int) h];
        remaining = (int) h - 1;
        for (int i = 0; i < h - 1; i++)
            order[i] = i;
    }

    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        path.reset();
        // Number of new lines this frame, the target fraction*(h - 1) minus those already shown.
        // Example with h = 101: fraction 0.3 gives 30 lines, then fraction 0.5 gives 50 - 30 = 20
        // more.
        int next = (int) (fraction * (h - 1) - (h - 1 - remaining));
        for (int i = 0; i < next; i++) {
            // Picks from the unpicked prefix, which shrinks by one each time because the chosen
            // value is swapped to its end.
            int idx = random.nextInt(remaining - i);
            //获取一条要显示的线条
            path.addRect(0, order[idx], w, order[idx] + 1, Path.Direction.CW);
            //更换order[idx] 和order[remaining - i - 1]的值
            int temp = order[idx];
            order[idx] = order[remaining - i - 1];//把随机坐标点最后面的数字给了order[idx]
            order[remaining - 1 - i] = temp;//把随机坐标顺序组中的《idx》给了最后面
        }
	    // Re-adds lines from earlier frames, since the path is reset every frame; remaining is not
	    // yet updated here, so this frame's new lines are not added twice.
	    for(int i =0; i< h  - 1 - remaining; i++)
		    path.addRect(0  , order[(int)h-2-i], w, order[(int)h-2-i]+1, Path.Direction.CW);
	    remaining = remaining - next;
        canvas.clipPath(path);
        canvas.save();
    }
}
