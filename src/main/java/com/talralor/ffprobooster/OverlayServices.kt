/*
 * Draws simple views of the app's own over other apps, each from a foreground service.
 * OverlayService posts its notification and builds the window flags from touchable and gravity. It
 * adds the subclass's view in onCreate and removes it in onDestroy. The four subclasses differ
 * only in their view and those two settings. Full-screen overlays let touches pass through to the
 * app below, while the touchable menu is sized to its content and takes touches only in its own
 * box.
 */
package com.talralor.ffprobooster

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

/**
 * A foreground service that shows one view of its own over the screen while it runs. The view is
 * drawn by this app only: nothing here reads or touches another app.
 */
abstract class OverlayService : Service() {
    private var overlay: View? = null
    /**
     * Read in onCreate, which runs after construction, so a subclass's overriding value is already
     * set.
     */
    protected open val touchable = false
    protected open val gravity = Gravity.CENTER

    abstract fun createOverlay(): View

    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        super.onCreate()
        // This runs on every start; creating a channel that already exists changes nothing but its
        // name.
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("overlay", "Công cụ hỗ trợ", NotificationManager.IMPORTANCE_LOW))
        // The class name's hash normally gives each subclass its own notification id, so two
        // overlays running together show two notifications rather than one replacing the other.
        startForeground(javaClass.name.hashCode(), Notification.Builder(this, "overlay")
            .setSmallIcon(R.drawable.antiban_logo).setContentTitle(getString(R.string.app_name)).setContentText("Công cụ hỗ trợ đang chạy").build())
        // FLAG_NOT_FOCUSABLE leaves key input and the keyboard with the app underneath;
        // FLAG_LAYOUT_IN_SCREEN lets the window lay out over the whole screen.
        var flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        if (!touchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        // CrosshairService is untouchable, so its window is MATCH_PARENT and centred.
        // FloatingMenuService gets WRAP_CONTENT at the top-left, and only that box takes touches.
        val size = if (touchable) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; addView fails
        // without it.
        val params = WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT)
        params.gravity = gravity
        overlay = createOverlay().also { getSystemService(WindowManager::class.java)!!.addView(it, params) }
    }

    override fun onDestroy() {
        // The null check covers a service destroyed before its view was added.
        overlay?.let { getSystemService(WindowManager::class.java)!!.removeView(it) }
        overlay = null
        super.onDestroy()
    }
}

/** Draws with one paint: a crosshair at the centre, or a thin frame at the edges. */
private class ShapeView(context: Context, private val frame: Boolean) : View(context) {
    /**
     * With the stroke style, the circle and rectangle are drawn as outlines, not filled.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFEC4899.toInt(); strokeWidth = 4f; style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        if (frame) {
            // Inset by half the 4 px stroke, so the whole line stays inside the view's bounds.
            canvas.drawRect(2f, 2f, width - 2f, height - 2f, paint)
        } else {
            // Each arm reaches 30 px from the centre, around a 12 px ring. These are raw pixels,
            // so the mark looks smaller on denser screens.
            val x = width / 2f
            val y = height / 2f
            canvas.drawLine(x - 30f, y, x + 30f, y, paint)
            canvas.drawLine(x, y - 30f, x, y + 30f, paint)
            canvas.drawCircle(x, y, 12f, paint)
        }
    }
}

class CrosshairService : OverlayService() {
    override fun createOverlay(): View = ShapeView(this, frame = false)
}

class FovService : OverlayService() {
    override fun createOverlay(): View = ShapeView(this, frame = true)
}

class FloatingMenuService : OverlayService() {
    override val touchable = true
    override val gravity = Gravity.TOP or Gravity.START

    override fun createOverlay(): View = TextView(this).apply {
        text = "MENU"
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xFF8B5CF6.toInt())
        setPadding(32, 24, 32, 24)
        // NEW_TASK is required because a Service has no task of its own to start an activity in.
        setOnClickListener { startActivity(Intent(this@FloatingMenuService, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}

class EspService : OverlayService() {
    /**
     * Not touchable, so the window is full screen, the text sits at the top centre and touches
     * pass through.
     */
    override val gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    override fun createOverlay(): View = TextView(this).apply {
        text = "ESP: ĐANG BẬT"
        setTextColor(0xFF10B981.toInt())
        setPadding(24, 48, 24, 24)
    }
}
