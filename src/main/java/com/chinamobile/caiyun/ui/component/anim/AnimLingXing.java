/*
 * Diamond reveal that XORs the clip with a diamond whose four corners move inward toward the
 * centre as fraction rises.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

/**
 * Des:菱形效果
 */
public class AnimLingXing extends Anim{
    Path path = new Path();

    public AnimLingXing(EnterAnimLayout layout) {
        super(layout);
    }

    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        //            XOR 重叠形状中不需要的部分
        path.reset();
        // At fraction 0 the diamond's edges pass through the four corners of the w by h area,
        // covering it whole; at fraction 1 every vertex is (w/2, h/2), so the diamond shrinks to a
        // point.
        path.moveTo(w/2,  -h / 2 + h * fraction);
        path.lineTo( -w /2 + w * fraction,h/2);
        path.lineTo( w/2, h + h/2 - h * fraction);
        path.lineTo( w + w/2 -w * fraction,h/2);
        path.close();
        // XOR with the full clip leaves only the area outside the diamond visible, growing from
        // nothing to the whole area.
        canvas.clipPath(path, Region.Op.XOR);
        canvas.save();
    }
}
