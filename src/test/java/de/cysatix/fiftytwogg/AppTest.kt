/*
 * Robolectric tests that run the app's screens, click buttons and stand in for the system by
 * answering permission requests and activity results. They then check the screen shown, the intent
 * launched with its extras, and the files written. Every helper that acts idles the main looper
 * afterwards, so queued callbacks have run before an assertion.
 */
package de.cysatix.fiftytwogg

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import androidx.navigation.Navigation
import app.ratio.AspectRatio
import base.BaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.cysatix.fiftytwogg.ui.EditorActivity
import de.cysatix.fiftytwogg.ui.MainActivity
import de.cysatix.fiftytwogg.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import w5.a_2
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Must match the folder ImageStorage builds from app_name, since the tests compare output
     * paths with it.
     */
    private val folder get() = File(Environment.getExternalStoragePublicDirectory("Pictures"), "Photo Studio")
    /**
     * Runs queued main-looper work, so navigation and result callbacks posted by a click have
     * happened.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun Activity.screen() = Navigation.findNavController(this, R.id.navHostFragment).currentDestination!!.id
    private fun Activity.view(id: Int) = findViewById<View>(id)!!
    private fun Activity.click(id: Int) = view(id).performClick().also { idle() }
    /**
     * Takes the next intent started for a result, or null when none is queued.
     */
    private fun Activity.launched() = shadowOf(this).nextStartedActivityForResult?.intent
    /**
     * A null result is answered as canceled (0), anything else as RESULT_OK (-1).
     */
    private fun Activity.answer(request: Intent, result: Intent?) =
        shadowOf(this).receiveResult(request, if (result == null) 0 else -1, result).also { idle() }

    /**
     * Checks that the next launched intent targets EditorActivity and carries exactly this source
     * and flag, where null means absent.
     */
    private fun Activity.editor(source: String?, flag: String?) = launched()!!.also {
        assertEquals(EditorActivity::class.java.name, it.component!!.className)
        assertEquals(source to flag, it.getStringExtra(a_2.EXTRA_SOURCE) to it.getStringExtra(a_2.EXTRA_FLAG))
    }

    /**
     * Asserts that the last permission request listed these permissions in this order, then
     * answers it with every result -1, PERMISSION_DENIED.
     */
    private fun Activity.deny(vararg permissions: String) {
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Drops any intent queued so far, so the final check sees only what the denial starts.
        launched()
        @Suppress("DEPRECATION")
        onRequestPermissionsResult(request.requestCode, permissions, IntArray(3) { -1 }).also { idle() }
        assertNull(launched())
    }

    /**
     * Runs the editor on the given intent, taps Save and requires RESULT_OK, so the output file
     * has been written.
     */
    private fun save(editor: Intent) = Robolectric.buildActivity(EditorActivity::class.java, editor).setup().get()
        .also { it.click(R.id.saveButton); assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode) }

    @Test
    fun splashHandsOverToStartScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(true, splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertFalse(main.supportActionBar!!.isShowing)
        assertEquals(R.id.startFragment, main.screen())
        val view = main.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Saves a screenshot of the start screen; target must exist in the working directory, or
        // opening the stream throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun blankCanvasIsSavedAsJpegInAppFolder() {
        val main = main()
        main.click(R.id.blankButton)
        // A blank start has no source, so the editor paints a white canvas.
        val editor = main.editor(null, "image_empty_blank_flag")
        val output = editor.getStringExtra(a_2.EXTRA_OUTPUT)!!
        assertEquals(folder, File(output).parentFile)
        save(editor)
        val options = BitmapFactory.Options()
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(output, options).getPixel(0, 0))
        // outMimeType is filled by the decode, showing the bytes are JPEG whatever the file name
        // says.
        assertEquals("image/jpeg", options.outMimeType)
    }

    @Test
    fun galleryNeedsStorageGrantsAndAPick() {
        val main = main()
        main.click(R.id.galleryButton)
        // Without storage grants, the gallery asks for write and read together.
        main.deny(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        main.click(R.id.galleryButton)
        // A canceled pick, a null result, must open no editor.
        main.answer(main.launched()!!.also { assertEquals("image/*", it.type) }, null)
        assertNull(main.launched())
        main.click(R.id.galleryButton)
        main.answer(main.launched()!!, Intent().setData(Uri.parse("content://media/7")))
        main.editor("content://media/7", "image_gallery_flag")
    }

    @Test
    fun cameraNeedsThreeGrantsAndOpensPhoto() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var main = controller.get()
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        main.click(R.id.cameraButton)
        // Although both storage permissions are granted, the request still lists all three while
        // the camera grant is missing.
        main.deny(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
        shadowOf(app).grantPermissions(CAMERA)
        main.click(R.id.cameraButton)
        val capture = main.launched()!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // Recreating before the result arrives checks that the pending capture survives a
        // configuration change.
        main = controller.recreate().get()
        // The result carries no data; the photo's location comes from the EXTRA_OUTPUT of the
        // capture intent.
        main.answer(capture, Intent())
        @Suppress("DEPRECATION")
        main.editor(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.toString(), "image_camera_flag")
    }

    @Test
    fun projectsListAppJpegsAndOpenOne() {
        val main = main()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        main.click(R.id.readStorageButton)
        // The folder holds no images yet, so the empty label shows.
        assertEquals(View.VISIBLE, main.view(R.id.emptyLabel).visibility)
        main.click(R.id.backButton)
        assertEquals(R.id.startFragment, main.screen())

        folder.mkdirs()
        // All four files hold JPEG data, but only a.jpg and b.jpeg are expected: c.png and d.JPG
        // must be left out of the listing.
        val files = listOf("a.jpg", "b.jpeg", "c.png", "d.JPG").map { File(folder, it) }
        for (file in files) file.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        main.click(R.id.readStorageButton)
        assertEquals(View.GONE, main.view(R.id.emptyIcon).visibility)
        val grid = main.view(R.id.imageList) as GridView
        val shown = (0 until grid.adapter.count).map { grid.adapter.getItem(it) }
        assertEquals(files.take(2).map { it.path }.toSet(), shown.toSet())

        grid.adapter.getView(0, null, grid).performClick()
        val file = File(shown[0] as String)
        // Projects open with the file's own URI as source and no flag.
        val editor = main.editor(Uri.fromFile(file).toString(), null)
        val before = file.readBytes()
        save(editor)
        // The file was written at quality 100 and the editor re-encodes at 90, so the bytes must
        // change while the width stays 40.
        assertFalse(before.contentEquals(file.readBytes()))
        assertEquals(40, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun settingsOpensAndGoesBack() {
        val main = main()
        main.click(R.id.templateButton)
        assertEquals(R.id.settingsFragment, main.screen())
        main.click(R.id.backButton)
        assertEquals(R.id.startFragment, main.screen())
    }

    @Test
    fun pushMessageIsNotifiedAndTokenKept() {
        val service = Robolectric.buildService(Firebase::class.java).create().get()
        // Data-only message, so the title and body come from the data keys.
        service.onMessageReceived(RemoteMessage.Builder("a").addData("title", "Hi").addData("body", "News").build())
        // gcm.n.e=1 makes this a notification message, so its title "Shown" beats the data title
        // "Hidden"; with no body anywhere, the text is null.
        service.onMessageReceived(RemoteMessage.Builder("a").addData("gcm.n.e", "1")
            .addData("gcm.n.title", "Shown").addData("title", "Hidden").build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }
        // Two entries also show that the two messages got different ids; a reused id would have
        // replaced the first.
        assertEquals(setOf("Hi" to "News", "Shown" to null), shown.toSet())
        service.onNewToken("t1")
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("t1", preferences.getString(BaseMessagingService.KEY_TOKEN, null))
    }

    @Test
    fun everyCropRatioTitleNamesItsRatio() {
        for (option in AspectRatio.entries) {
            val ratio = option.ratio
            // A title reads x:y exactly when the ratio's x is positive; e.g. 16 by 9 needs "16:9",
            // while a Ratio() with 0 sides must have some other title.
            assertEquals(ratio.x > 0, app.getString(option.titleRes) == "${ratio.x}:${ratio.y}")
        }
    }
}
