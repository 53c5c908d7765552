/*
 * Draws a TextView's text line by line so that each wrapped line, except the last one and any line
 * ending in a newline, is stretched to the full view width. onDraw sets mViewWidth and mLineY,
 * walks the layout's lines, and hands lines that need stretching to drawScaledText, which reads
 * both fields. drawScaledText draws a two-space paragraph indent and a leading pair of full-width
 * spaces at their natural width, then places the remaining characters one by one with equal extra
 * gaps. mLineY is the baseline of the current line and moves down one line height after each line.
 */
package com.drataren.common.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import android.widget.TextView

/**
 * 用于绘制不换行的文本
 */
class AntiWrapTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    /**
     * 文本要绘制的垂直坐标
     */
    private var mLineY = 0
    /**
     * 绘制区域的宽度，也是可以绘制的宽度
     */
    private var mViewWidth = 0

    /**
     * 缩放文本
     */
    private fun drawScaledText(canvas: Canvas, line: String, lineWidth: Float) {
        // offsetX is the x position where the next piece is drawn; textLine loses its indent so
        // the loop below does not draw it twice.
        var offsetX = 0.0f
        var textLine = line
        // 段落首行缩进两个空格
        if (isFirstLineOfParagraph(textLine)) {
            val sNormalSpace = "  "
            val indentWidth = StaticLayout.getDesiredWidth(sNormalSpace, paint)

            canvas.drawText(sNormalSpace, 0.0f, mLineY.toFloat(), paint)
            offsetX += indentWidth
            textLine = textLine.substring(2)
        }
        val length = textLine.length
        // 绘制首行在缩进后，首字符是否为全角空格
        var start = 0
        val chinseSpace = '　'
        if (length > 2 && textLine[0] == chinseSpace && textLine[1] == chinseSpace) {
            val ss = textLine.substring(0, 2)
            val temp = StaticLayout.getDesiredWidth(ss, paint)
            canvas.drawText(ss, offsetX, mLineY.toFloat(), paint)
            offsetX += temp
            start = 2
        }
        // 计算每个字符的间距。
        val nShowRange = mViewWidth - lineWidth
        val nLen = textLine.length - 1
        val nEachSpacing = nShowRange / nLen

        // Starts after any full-width spaces already drawn, so those get no extra spacing.
        for (i in start..textLine.length - 1) {
            val nEach = textLine[i].toString()
            val nEachWidth = StaticLayout.getDesiredWidth(nEach, paint)
            canvas.drawText(nEach, offsetX, mLineY.toFloat(), paint)
            offsetX += nEachWidth + nEachSpacing
        }
    }

    /**
     * 是否为段落首行, 如果首行有两个空格，则认为是段落首行
     */
    private fun isFirstLineOfParagraph(line: String): Boolean {
        val space1 = ' '
        val space2 = ' '
        // Requires more than three characters, so a line made only of the indent is not treated as
        // a paragraph start.
        return line.length > 3 && line[0] == space1 && line[1] == space2
    }

    /**
     * 是否需要缩放该行字体
     */
    private fun needScale(line: String?): Boolean {
        if (line == null || line.isEmpty()) {
            return false
        }
        // A line that ends in a newline closes its paragraph and is drawn at natural width.
        return line[line.length - 1] != '\n'
    }





    override fun onDraw(canvas: Canvas) {
        val paint = paint
        paint.color = currentTextColor
        paint.drawableState = drawableState

        mViewWidth = measuredWidth
        val text = text.toString()
        mLineY = 0
        // The first baseline sits one text size below the top of the view.
        mLineY += textSize.toInt()

        val layout = layout
        if (layout != null) {
            val fm = paint.fontMetrics
            val textHeight = Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
            var textLineHeight = textHeight
            // Line height is the rounded-up font height scaled by the layout's spacing. For
            // example, a height of 20.4 becomes 21, and with a multiplier of 1.2 and no added
            // spacing it becomes 25.
            textLineHeight = (textLineHeight * layout.spacingMultiplier + layout.spacingAdd).toInt()
            for (i in 0..layout.lineCount - 1) {
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                // The width is measured on the whole line, including any indent, before
                // drawScaledText subtracts it from the view width.
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint())
                val line = text.substring(layout.getLineStart(i), layout.getLineEnd(i))
                // The last line is never stretched, so a short final line keeps normal spacing.
                if (i < layout.lineCount - 1 && needScale(line)) {
                    drawScaledText(canvas, line, lineWidth)
                } else {
                    canvas.drawText(line, 0.0f, mLineY.toFloat(), paint)
                }
                mLineY += textLineHeight
            }
        }

    }
}
