/*
 * Dissolve reveal over a 20 by 30 grid of 600 cells, showing randomly chosen cells until the
 * revealed share matches percent. It uses the same partial-shuffle scheme as the random lines,
 * with remaining kept across frames.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Random;

/**
 * Des:相内融接
 */
public class AnimXiangNeiRongJie extends Anim{

	Random random = new Random();

	/**
	 * Cell numbers; the entries from index remaining to the end are the cells already revealed.
	 */
	private final int[] order;// indices
	float rows = 20;
	float columns = 30;
	int cellCount;
	float cellHeight;
	float cellWidth;
	Path path = new Path();

	int remaining;

	public AnimXiangNeiRongJie(EnterAnimLayout layout) {
		super(layout);
		cellCount = (int) (columns * rows);
		order = new int[cellCount];
		remaining = cellCount;
		// Sizes are rounded up so 20 rows and 30 columns of cells cover the whole area without
		// gaps.
		cellHeight = (float) Math.ceil(h / rows);
		cellWidth = (float) Math.ceil(w / columns);
		for (int i = 0; i < cellCount; i++)
			order[i] = i;
	}

	/**
	 * Cell n lies in column n % 30; cell 65 is in column 5, so its left is 5*cellWidth.
	 */
	public float getLeft(int n) {
		return (n % (int) columns) * cellWidth;
	}

	/**
	 * Cell n lies in row n / 30; cell 65 is in row 2, so its top is 2*cellHeight - 1.
	 */
	public float getTop(int n) {
		return (n / (int) columns) * cellHeight - 1;
	}

	@Override
	public void handleCanvas(Canvas canvas, float percent) {
		path.reset();
		// New cells for this frame: at percent 0.25 on the first frame that is 150 - 0 = 150
		// cells.
		int next = (int) (percent * cellCount - (cellCount - remaining));
		for (int i = 0; i < next; i++) {
			// Draws only from the unpicked prefix, which shrinks by one per pick, so no cell is
			// revealed twice.
			int idx = random.nextInt(remaining - i);//每次随机一个点
			//这个点左上角坐标 ，由order[idx]值对应，具体如一行，则每columns 值对应 getTop 值依次增加
			float mleft = getLeft(order[idx]);
			float mtop = getTop(order[idx]);
			path.addRect(mleft, mtop, mleft + cellWidth, mtop + cellHeight, Path.Direction.CW);
			//更换order[idx] 和order[remaining - i - 1]的值
			int temp = order[idx];
			order[idx] = order[remaining - i - 1];//把随机坐标点最后面的数字给了order[idx]
			order[remaining - 1 - i] = temp;//把随机坐标顺序组中的《idx》给了最后面
		}
		// Cells revealed in earlier frames are added again because the path is reset each frame.
		for (int i = 0; i < cellCount - remaining; i++) {
			float mleft = getLeft(order[cellCount - 1 - i]);
			float mtop = getTop(order[cellCount - 1 - i]);
			path.addRect(mleft, mtop, mleft + cellWidth, mtop + cellHeight, Path.Direction.CW);
		}
		remaining = remaining - next;
		canvas.clipPath(path);
		canvas.save();
	}
}
