/*
 * Renders a string into a bitmap as wide as the window, over a white background with a small logo
 * and label near the bottom. The constructor sizes and allocates the bitmap and canvas, so later
 * changes to the text or paddings do not resize it. drawText paints the background, then places
 * characters one by one, wrapping on a newline or at the right padding, and save writes the result
 * as PNG.
 */
package com.sytetix.dealinlibs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

import com.sytetix.dealinlibs.R;
import com.sytetix.dealinlibs.tool.DisplayTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文字转为图片
 * 
 */
public class TextToImage {
	private Context context;
	// 绘图相关，画布说起来真复杂，其实就是张纸，对底层的bitmap进行包装，所有绘图操作都只是操作bitmap。
	public Bitmap output;
	public Canvas canvas;
	public String title;
	public String text;
	public int textSize = 20;
	public int textColor = Color.argb(255, 0, 0, 0);
	private TextView tv;
	public int textCount;

	public int width = 480;
	public int padding = 10;
	public int paddingLeft = 10;
	public int paddindRight = 10;
	public int paddingTop = 10;
	public int paddingBottom = 0;

	/**
	 * Estimated line count: the characters divided by textCount, plus one line per newline, plus
	 * 10 spare lines.
	 */
	public int lines;
	public int height;

	public TextToImage(Context context, String text, int textSize) {
		this.context = context;
		this.text = text;
		this.textSize = textSize;
		// 宽度取窗口宽度
		width = DisplayTool.getWindowWidth(context);
		// 计算每行有多少个字符
		textCount = (width - paddingLeft - paddindRight) / textSize;
		// 计算共有多少行
		lines = text.length() / textCount + 10
				+ (text.length() - text.replace("\n", "").length());
		// 计算图片高度
		height = lines * (padding + textSize) + paddingTop;
		// For example, width 480 and textSize 20 give textCount 23; a 100-character text then has
		// lines = 100 / 23 + 10 = 14, so height = 14 * (10 + 20) + 10 = 430.
		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(output);

	}

	public void drawBg(int center, int seperate) {
		Paint p = new Paint();
		p.setColor(Color.WHITE);// create a white color
		canvas.drawRect(
				new Rect(0, 0, width, height), p);
		p.setAlpha(150);
		
		
		//添加logo
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_add_black_24dp);
		// Takes the top-left 512 by 512 pixels of the logo into a 32-pixel square that sits 10 to
		// 42 pixels above the bottom edge. With height 430 and center 240, the square is (280,
		// 388, 312, 420) and the label is drawn at x 320, y 410.
		Rect src = new Rect(0,0,512,512);
		
		RectF dst = new RectF(center + 40,( (float)canvas.getHeight()) -42,center+72,((float)canvas.getHeight()) -10);
		 
		p.setTextSize(24);//set a general text size and color
		p.setShadowLayer(2, 2, 2, 0xFF0000FF);
		p.setColor(0xFF00FF00);
		canvas.drawText("Nooy写作", center + 80,( (float)canvas.getHeight() )- 20, p);
		canvas.drawBitmap(bm, src, dst, p);
	}

	/**
	 * 把文字模拟为图片。
	 * 
	 * @param p
	 *            绘制文字用的画笔，字号和颜色取 textSize 与 textColor。
	 * @return 绘制好的图片
	 */
	public Bitmap drawText(Paint p) {
		// Current x within the line. This local hides the width field, and this.width still gives
		// the bitmap width for wrapping.
		float width = 0;
		int offsetY = 0;
		// 整段文字的长和宽
		Rect rectText = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		// 绘制背景和logo
		drawBg(canvas.getWidth() / 2, canvas.getHeight() / 2);

		char b[] = text.toCharArray();

		p.setTextSize(textSize);
		p.setColor(textColor);

		for (int i = 0; i < b.length; i++) {
			float wordWidth = p.measureText(b, i, 1);
			if (b[i] == '\n') {
				offsetY += 1;
				width = 0;
			} else {
				// Wraps when the room left after both paddings is smaller than this character.
				// With width 480, paddings of 10 and x at 450, 480 - 450 - 20 = 10 is less than a
				// 20-pixel character.
				if (this.width - width - paddindRight - paddingLeft < wordWidth) {
					offsetY += 1;
					width = 0;
				}

				// 第一行的基线位置
				if (offsetY == 0) {
					canvas.drawText(b, i, 1, paddingLeft + width,
							(paddingTop + textSize) * (offsetY + 1), p);
				} else {
					// 之后各行按 textSize + padding 的行高下移
					canvas.drawText(b, i, 1, paddingLeft + width, paddingTop
							+ (textSize + padding) * (offsetY + 1) - padding,
							p);
				}

				width += wordWidth;
			}

		}
		return output;
	}

	// 保存图片，采用文件流的形式
	public void save(File file) {
		if (file == null || output == null) {
			return;
		}
		// 建立父目录
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// 输出流
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (out != null) {
				output.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {

			// Failures here and in opening the file are only printed, so the caller cannot tell
			// whether the image was written.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
