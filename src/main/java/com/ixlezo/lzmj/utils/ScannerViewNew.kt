/*
 * Draws an animated scanning overlay: a translucent mask over the whole view, a horizontal
 * gradient line that sweeps from top to bottom, and a hint string near the bottom. A repeating
 * two-second ValueAnimator produces a 0-to-1 fraction, and its update listener stores it and
 * invalidates. onDraw then turns that fraction into a vertical position. Colors and sizes come
 * from styled XML attributes, read once in init and copied into the paints. The sweep starts via
 * post after attach, resize or becoming visible, and is cancelled when hidden or detached; the
 * animator is dropped on detach and rebuilt on the next start.
 */
package com.ixlezo.lzmj.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.ixlezo.lzmj.R

class ScannerViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 内部属性
    private var scannerLinePosition = 0f
    /**
     * Set to 80% of the view width in onSizeChanged; stays 0 until the first size pass.
     */
    private var scannerLineWidth = 0f
    /**
     * Height of the whole line band in pixels; the core line, highlight, end dots and glow are all
     * sized from this and scannerLineEndHeight.
     */
    private var scannerLineMaxHeight = 3f // 默认最大高度
    /**
     * Not read from attributes; with the defaults the drawn core line is 3 - (3 - 1) = 1 px tall
     * and the end dots have radius 1.
     */
    private var scannerLineEndHeight = 1f // 默认端点高度
    /**
     * Gates drawScannerLine: while false only the mask and text are drawn. Written by the animator
     * listener as well as by startAnimation and stopAnimation.
     */
    private var isAnimating = false
    private var scannerAnimator: ValueAnimator? = null
    
    // 默认颜色配置
    private var maskColor = Color.parseColor("#60000000") // 半透明黑色
    private var scannerLineColor = Color.parseColor("#FF07C160") // 微信绿色
    private var hintTextColor = Color.WHITE
    
    // 封装的画笔
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scannerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    // 文本大小
    private var hintTextSize = 36f

    /**
     * Order matters: paints get the defaults first, then initAttributes overwrites the fields from
     * XML and pushes them into the paints; the animator is only created here, not started.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        initPaints()
        initAttributes(attrs)
        setupAnimator()
    }

    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // Each getter falls back to the current field value, so an attribute missing from XML
            // keeps the default above; recycle must come last because the TypedArray cannot be
            // read afterwards.
            context.obtainStyledAttributes(it, R.styleable.ScannerView).apply {
                maskColor = getColor(R.styleable.ScannerView_maskColor, maskColor)
                
                scannerLineColor = getColor(R.styleable.ScannerView_scannerLineColor, scannerLineColor)
                
                hintTextColor = getColor(R.styleable.ScannerView_hintTextColor, hintTextColor)
                
                // getDimension returns pixels already converted from the XML unit.
                scannerLineMaxHeight = getDimension(R.styleable.ScannerView_scannerLineHeight, scannerLineMaxHeight)
                
                hintTextSize = getDimension(R.styleable.ScannerView_hintTextSize, hintTextSize)
                
                recycle()
            }
        }
        
        // 初始化完成后应用属性到画笔
        updatePaints()
    }

    private fun initPaints() {
        maskPaint.apply {
            style = Paint.Style.FILL
            color = maskColor
        }

        scannerLinePaint.apply {
            style = Paint.Style.FILL
            color = scannerLineColor
        }

        textPaint.apply {
            style = Paint.Style.FILL
            color = hintTextColor
            textSize = hintTextSize
            textAlign = Paint.Align.CENTER
        }
    }
    
    /**
     * 应用属性到画笔
     */
    private fun updatePaints() {
        maskPaint.color = maskColor
        
        scannerLinePaint.color = scannerLineColor
        
        textPaint.color = hintTextColor
        // drawHintText resets the size to 90% of hintTextSize on every frame, so this value only
        // holds until the first draw.
        textPaint.textSize = hintTextSize
    }

    private fun setupAnimator() {
        scannerAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000 // 2秒完成一次扫描
            repeatCount = ValueAnimator.INFINITE
            // RESTART jumps the line back to the top after each pass instead of reversing it.
            repeatMode = ValueAnimator.RESTART
            
            addUpdateListener { animation ->
                scannerLinePosition = animation.animatedValue as Float
                // This per-frame invalidate is what drives onDraw; the stored fraction is consumed
                // in drawScannerLine.
                invalidate()
            }
            
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    isAnimating = true
                }
                
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    isAnimating = false
                }
                
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    isAnimating = false
                }
                
                override fun onAnimationRepeat(animation: android.animation.Animator) {
                    
                }
            })
        }
    }

    /**
     * 重写 onSizeChanged 方法，当视图大小确定时触发
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 设置扫描线宽度为视图宽度的80%
        scannerLineWidth = w * 0.8f

        // 延迟启动动画
        post {
            // Posting defers the start until the current layout pass has finished.
            startAnimation()
        }
    }

    /**
     * 重写 onDraw 方法，自定义绘制逻辑
     */
    override fun onDraw(canvas: Canvas) {
        // Draw order sets layering: mask at the bottom, then the line, then the hint text on top.
        super.onDraw(canvas)
        
        // 绘制遮罩
        drawMask(canvas)
        
        // 绘制扫描线
        drawScannerLine(canvas)
        
        // 绘制提示文本
        drawHintText(canvas)
    }

    private fun drawMask(canvas: Canvas) {
        // 绘制全屏遮罩
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }

    /**
     * 绘制微信风格的扫描线
     */
    private fun drawScannerLine(canvas: Canvas) {
        // A stopped or not yet started animator means no line is drawn at all.
        if (!isAnimating) return

        // 计算动画位置
        val startY = 0f
        // Subtracting the band height keeps the whole band inside the view at fraction 1.
        val endY = height.toFloat() - scannerLineMaxHeight
        // Example: height 600 and band 3 give endY 597, so fraction 0.5 puts the band top at
        // 298.5.
        val y = startY + (endY - startY) * scannerLinePosition

        // 确保y值在有效范围内
        val safeY = y.coerceIn(0f, height.toFloat() - scannerLineMaxHeight)

        // 计算扫描区域（居中，宽度为scannerLineWidth）
        val viewWidth = width.toFloat()
        val scanWidth = scannerLineWidth
        // Centres the line: width 1000 and scannerLineWidth 800 give left 100 and right 900.
        val left = (viewWidth - scanWidth) / 2f
        // The gradient below runs from left to right with transparent ends, fades in to the main
        // color across 40% to 60% of the width, and CLAMP keeps the end colors beyond the edges.
        val right = left + scanWidth

        // 创建微信风格的扫描线渐变
        val gradient = LinearGradient(
            left, 0f, 
            right, 0f,
            intArrayOf(
                Color.TRANSPARENT, 
                Color.argb(100, 7, 193, 96), // 半透明微信绿
                scannerLineColor, // 主色
                scannerLineColor, // 主色
                Color.argb(100, 7, 193, 96), // 半透明微信绿
                Color.TRANSPARENT
            ),
            floatArrayOf(0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f), 
            Shader.TileMode.CLAMP
        )
        
        // 设置扫描线笔刷样式
        scannerLinePaint.shader = gradient
        
        // 创建扫描线矩形，添加微信风格的圆角
        val lineRect = RectF(
            left,
            safeY + (scannerLineMaxHeight - scannerLineEndHeight) / 2f,
            right,
            safeY + scannerLineMaxHeight - (scannerLineMaxHeight - scannerLineEndHeight) / 2f
        )
        
        // 绘制带圆角的扫描线
        canvas.drawRoundRect(lineRect, scannerLineMaxHeight/2f, scannerLineMaxHeight/2f, scannerLinePaint)
        
        // 绘制微信风格的扫描线高光
        val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // Same horizontal extent as the line gradient, but translucent white, strongest
            // between 40% and 60% of the width.
            shader = LinearGradient(
                left, 0f, 
                right, 0f,
                intArrayOf(
                    Color.TRANSPARENT, 
                    Color.argb(150, 255, 255, 255), // 半透明白色
                    Color.argb(150, 255, 255, 255), // 半透明白色
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.4f, 0.6f, 1f), 
                Shader.TileMode.CLAMP
            )
        }
        
        // 绘制高光
        val highlightHeight = scannerLineMaxHeight * 0.4f
        // The highlight is 40% of the band height, centred in the band: with band 3 it is 1.2
        // tall, from y+0.9 to y+2.1, over the core line from y+1 to y+2.
        val highlightRect = RectF(
            left, 
            safeY + (scannerLineMaxHeight - highlightHeight) / 2f,
            right, 
            safeY + (scannerLineMaxHeight + highlightHeight) / 2f
        )
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(highlightRect, highlightHeight / 2f, highlightHeight / 2f, highlightPaint)
        
        // 添加一个微弱的扫描光点效果 (在扫描线两端)
        val leftGlowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.argb(200, 7, 193, 96) // 高透明度的微信绿
        }
        
        // 绘制左右两端的小圆点
        val lineGlowSize = scannerLineEndHeight
        
        // Dots sit two band heights in from each end, at the band's vertical centre: with band 3
        // they are at left+6 and right-6, y+1.5, with radius scannerLineEndHeight.
        canvas.drawCircle(
            left + scannerLineMaxHeight * 2,
            safeY + scannerLineMaxHeight / 2f, 
            lineGlowSize, 
            leftGlowPaint
        )
        
        canvas.drawCircle(
            right - scannerLineMaxHeight * 2,
            safeY + scannerLineMaxHeight / 2f, 
            lineGlowSize, 
            leftGlowPaint
        )
        
        // 绘制微弱的"扫描荧光"效果
        val scanGlowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // Very faint green (alpha 30) across 30% to 70% of the width; the band drawn with it
            // runs from y to y plus twice the band height, y to y+6 with band 3.
            shader = LinearGradient(
                left, 0f, 
                right, 0f,
                intArrayOf(
                    Color.TRANSPARENT, 
                    Color.argb(30, 7, 193, 96), // 非常浅的绿色
                    Color.argb(30, 7, 193, 96), // 非常浅的绿色
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.3f, 0.7f, 1f), 
                Shader.TileMode.CLAMP
            )
        }
        
        // 绘制更宽的荧光带
        canvas.drawRoundRect(
            RectF(left, safeY + scannerLineMaxHeight - scannerLineMaxHeight, right, safeY + scannerLineMaxHeight + scannerLineMaxHeight),
            scannerLineMaxHeight, scannerLineMaxHeight, 
            scanGlowPaint
        )
    }

    /**
     * 绘制提示文本
     */
    private fun drawHintText(canvas: Canvas) {
        // 提示文本略小
        textPaint.textSize = hintTextSize * 0.9f
        // Overrides the alpha channel of hintTextColor on every draw.
        textPaint.alpha = 180 // 提示文本有一定透明度
        
        // The value is the text baseline; textAlign CENTER makes width / 2 the horizontal centre
        // of the string.
        val y = height * 0.9f // 在底部约90%的位置
        canvas.drawText("将二维码/条形码放入取景框", width / 2f, y, textPaint)
    }

    /**
     * 开始动画
     */
    private fun startAnimation() {
        // 确保动画初始化
        if (scannerAnimator == null) {
            // Recreates the animator dropped in onDetachedFromWindow, so a view that is detached
            // and attached again can still animate.
            setupAnimator()
        }
        
        scannerAnimator?.let {
            // Starts only when the animator is not already running, so the several posted start
            // requests do not restart the sweep from the top.
            if (!it.isStarted || !it.isRunning) {
                it.start()
                // Set here as well as in onAnimationStart so the redraw requested next already
                // draws the line.
                isAnimating = true
                invalidate()
            }
        }
    }

    /**
     * 停止动画
     */
    private fun stopAnimation() {
        scannerAnimator?.let {
            if (it.isRunning) {
                // cancel calls onAnimationCancel and then onAnimationEnd, both of which clear
                // isAnimating; the line is gone on the next redraw.
                it.cancel()
                isAnimating = false
            }
        }
    }
    
    /**
     * 获取扫描框坐标
     */
    fun getScanFrameRect(): RectF {
        // Returns the view's full bounds in its own coordinates, the same area the mask covers; it
        // is empty before layout.
        return RectF(0f, 0f, width.toFloat(), height.toFloat())
    }
    
    /**
     * 生命周期管理
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 使用post确保布局完成后再启动动画
        post {
            startAnimation()
        }
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        // 清除动画资源
        scannerAnimator = null
    }
    
    /**
     * 处理可见性变化
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this view or an ancestor; only the visibility value is checked, and
        // INVISIBLE and GONE both stop the sweep.
        if (visibility == VISIBLE) {
            post {
                startAnimation()
            }
        } else {
            stopAnimation()
        }
    }
    
    /**
     * 更新遮罩透明度
     * @param alpha 不透明度 (0-255)
     */
    fun updateMaskAlpha(alpha: Int) {
        // Replaces the whole mask color with black at the given alpha, so any RGB taken from the
        // maskColor attribute is lost.
        maskColor = Color.argb(alpha, 0, 0, 0)
        maskPaint.color = maskColor
        invalidate()
    }
    
    /**
     * 设置扫描线颜色
     */
    fun setScannerLineColor(color: Int) {
        scannerLineColor = color
        // The field also feeds the middle stops of the gradient rebuilt in drawScannerLine, so the
        // new color shows on the next draw.
        scannerLinePaint.color = color
        invalidate()
    }
}
