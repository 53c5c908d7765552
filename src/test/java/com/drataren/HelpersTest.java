package com.drataren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drataren.common.view.AntiWrapTextView;
import com.drataren.core.DrataRen;
import com.drataren.core.extension.DensityKt;
import com.drataren.core.extension.DrawableKt;
import com.drataren.core.extension.HandlerKt;
import com.drataren.core.extension.StringKt;
import com.drataren.core.util.SharedUtil;
import com.drataren.network.util.AuthUtil;
import com.drataren.network.util.QiniuManager;
import com.drataren.util.BuildProperties;
import com.drataren.util.FileUtil;
import com.drataren.util.ColorUtils;
import com.norvarel.drataren.attendance.AppTest;
import com.norvarel.drataren.attendance.view.Crow;
import com.qiniu.android.http.ResponseInfo;

import app.ui.StringArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {
    /**
     * Kotlin objects, reached from Java through INSTANCE.
     */
    private final ColorUtils colors = ColorUtils.INSTANCE;
    private final AuthUtil auth = AuthUtil.INSTANCE;

    @Test
    public void copyFileCopiesEveryChunkOrReportsFailure() throws Exception {
        // 3000 bytes from a seeded Random, so the data is the same on every run. The copy must
        // match byte for byte, and a missing source yields false instead of an exception.
        byte[] data = new byte[3000];
        new Random(1).nextBytes(data);
        File from = new File(app.getCacheDir(), "from");
        File to = new File(app.getCacheDir(), "to");
        Files.write(from.toPath(), data);
        assertTrue(FileUtil.INSTANCE.copyFile(from, to));
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));
        assertFalse(FileUtil.INSTANCE.copyFile(new File(app.getCacheDir(), "none"), to));
    }

    @Test
    public void onlyLightnessFromPointEightIsLight() {
        // The lightness of a grey is its channel over 255: 0xCB is 203/255, about 0.796, still
        // dark; 0xCC is 204/255, exactly 0.8, light.
        assertTrue(colors.isDark(0xFFCBCBCB));
        assertFalse(colors.isDark(0xFFCCCCCC));
    }

    /**
     * A 10 by 10 bitmap in one colour whose first pixels in the right half, row by row, take the
     * other colour. 30 covers x 5 to 9 and y 0 to 5; 1 covers only (5, 0), the top centre.
     */
    private static Bitmap bitmap(int color, int otherColor, int others) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int i = 0; i < others; i++) {
            bitmap.setPixel(5 + i % 5, i / 5, otherColor);
        }
        return bitmap;
    }

    private static Palette palette(Bitmap bitmap) {
        return Palette.from(bitmap).generate();
    }

    @Test
    public void mostPopulousSwatchDecidesThePalette() {
        // 70 pixels against 30: the larger swatch decides, so a mostly light bitmap reads as light
        // and the reverse as dark.
        assertEquals(ColorUtils.IS_LIGHT, colors.isDark(palette(bitmap(0xFFE0E0E0, 0xFF404040, 30))));
        assertEquals(ColorUtils.IS_DARK, colors.isDark(palette(bitmap(0xFF404040, 0xFFE0E0E0, 30))));
    }

    @Test
    public void bitmapDarknessFallsBackFromPaletteToBitmapToTopCentrePixel() {
        Bitmap white = bitmap(Color.WHITE, 0, 0);
        // A dark palette wins even over a white bitmap.
        assertTrue(colors.isBitmapDark(palette(bitmap(0xFF404040, 0, 0)), white));
        // Without a palette the bitmap decides, and plain white is not dark.
        assertFalse(colors.isBitmapDark(null, white));
        // A mostly dark bitmap with a white top centre stays dark.
        assertTrue(colors.isBitmapDark(null, bitmap(0xFF404040, Color.WHITE, 1)));
        // A mostly white bitmap with a black top centre counts as dark, so that one pixel can
        // decide.
        assertTrue(colors.isBitmapDark(null, bitmap(Color.WHITE, Color.BLACK, 1)));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpAndPxRoundToNearest() {
        // hdpi scales by 1.5: 1 dp is 1.5 pixels, rounded to 2, and 4 pixels are about 2.67 dp,
        // rounded to 3.
        assertEquals(2, DensityKt.dp2px(1));
        assertEquals(3, DensityKt.px2dp(4));
    }

    @Test
    public void drawableBitmapHasIntrinsicSizeAndAlphaOnlyWhenNeeded() {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 0x80 is translucent, so the bitmap needs ARGB_8888. It is sized 4 by 3 from the
        // intrinsic size, which also becomes the drawable's bounds.
        drawable.setSize(4, 3);
        drawable.setColor(0x80FF0000);
        Bitmap bitmap = DrawableKt.toBitmap(drawable);
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(3, drawable.getBounds().bottom);
        drawable.setColor(Color.RED);
        // Opaque red needs no alpha, so RGB_565 is used.
        assertEquals(Bitmap.Config.RGB_565, DrawableKt.toBitmap(drawable).getConfig());
    }

    /**
     * Each callback adds its own power of ten, so the sum shows which ones ran: 11 means 1 and 10
     * ran but 100 did not.
     */
    private static Function0<Unit> add(int[] counter, int n) {
        return () -> {
            counter[0] += n;
            return Unit.INSTANCE;
        };
    }

    @Test
    public void postDelayedRunsAfterTheDelayAndCancelsByItsRunnable() {
        int[] ran = {0};
        View view = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        HandlerKt.postDelayed(new Handler(Looper.getMainLooper()), 1000, add(ran, 1));
        HandlerKt.postDelayed(view, 1000, add(ran, 10));
        // The Runnable that postDelayed returns is what removeCallbacks needs, so the 100 callback
        // never runs.
        view.removeCallbacks(HandlerKt.postDelayed(view, 1000, add(ran, 100)));
        // The clock stops 1 ms short of the delay, so nothing has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(11, ran[0]);
    }

    @Test
    public void numbersFromStringKeepAsciiDigits() {
        // The full-width ３ is dropped; only the ASCII digits 1, 2 and 3 stay.
        assertEquals("123", StringKt.getNumbersFromString("a1-b2３3"));
        assertEquals("", StringKt.getNumbersFromString(""));
    }

    @Test
    public void serverVerifyCodeIsMd5OfCommaJoinedParams() {
        assertEquals("b345e1dc09f20fdefdea469f09167892", auth.getServerVerifyCode("a", "b"));
        // No params give an empty result rather than a hash.
        assertEquals("", auth.getServerVerifyCode());
    }

    private void saveLogin(String userId, String token, String type) {
        SharedUtil.save("u_d", userId);
        SharedUtil.save("t_k", token);
        // A null type removes the key, so the case where it is absent can be tested.
        if (type == null) {
            SharedUtil.clear("l_t");
        } else {
            SharedUtil.save("l_t", type);
        }
    }

    private boolean loggedIn() {
        // Recomputes the state from the saved keys; AuthUtil must then agree with DrataRen.
        DrataRen.refreshLoginState();
        assertEquals(auth.isLogin(), DrataRen.isLogin());
        return DrataRen.isLogin();
    }

    @Test
    public void loginNeedsUserIdTokenAndType() {
        saveLogin("20001", "tok", "0");
        assertTrue(loggedIn());
        assertEquals(20001L, auth.getUserId());
        assertEquals("tok", auth.getToken());
        assertEquals(20001L, DrataRen.getUserId());
        // A user id of "0", an empty token or a missing type each count as logged out.
        saveLogin("0", "tok", "0");
        assertFalse(loggedIn());
        saveLogin("20001", "", "0");
        assertFalse(loggedIn());
        saveLogin("20001", "tok", null);
        assertFalse(loggedIn());
    }

    @Test
    public void logoutClearsTheAccountButNotTheOrganisation() {
        saveLogin("20001", "tok", "1");
        SharedUtil.save("nk", "Alice");
        SharedUtil.save("o_id", "1001");
        assertTrue(loggedIn());
        DrataRen.logout();
        assertFalse(DrataRen.isLogin());
        assertFalse(auth.isLogin());
        // Logout removes the account keys, "nk" included, but keeps the organisation id "1001".
        assertEquals(0L, auth.getUserId());
        assertEquals("", SharedUtil.read("nk", ""));
        assertEquals("1001", SharedUtil.read("o_id", ""));
    }

    @Test
    public void buildPropertiesFailsWithTheFilesError() {
        File file = new File(Environment.getRootDirectory(), "build.prop");
        // The Robolectric root directory holds no build.prop, so the constructor's read fails, and
        // its FileNotFoundException, naming the path, must come out unchanged.
        assertFalse(file.exists());
        try {
            new BuildProperties();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
            assertTrue(e.getMessage(), e.getMessage().contains(file.getPath()));
        }
    }

    @Test
    public void qiniuMadeUpTokenFailsOnTheMainLooper() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ResponseInfo[] failure = {null};
        QiniuManager.INSTANCE.upload(file.getPath(), "k", "made-up-token", new QiniuManager.UploadListener() {
            public void onSuccess(String fileUrl) {
                fail(fileUrl);
            }

            public void onFailure(ResponseInfo response) {
                // Failures must arrive on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                failure[0] = response;
            }

            public void onProgress(double percent) {
            }
        });
        waitFor(() -> failure[0] != null);
        assertEquals(-5, failure[0].statusCode);
    }

    @Test
    public void qiniuUploadReachesTheServerAndReportsTheKey() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        byte[] data = new byte[3000];
        new Random(2).nextBytes(data);
        Files.write(file.toPath(), data);
        String[] key = {null};
        // A cancel stops only the uploads under way.
        QiniuManager.INSTANCE.cancel();
        QiniuManager.INSTANCE.upload(file.getPath(), "sign-in/20001.jpg", server.issueUploadToken(60), new QiniuManager.UploadListener() {
            public void onSuccess(String fileUrl) {
                key[0] = fileUrl;
            }

            public void onFailure(ResponseInfo response) {
                fail(response.toString());
            }

            public void onProgress(double percent) {
            }
        });
        waitFor(() -> key[0] != null);
        // The reported value is the key the file was stored under, and the server must hold
        // exactly the 3000 bytes sent.
        assertEquals("sign-in/20001.jpg", key[0]);
        assertArrayEquals(data, server.uploaded("sign-in/20001.jpg"));
    }

    @Test
    public void crowReportsTheSelectionOnRelease() {
        Crow crow = new Crow(app, null);
        int[] selected = {0};
        crow.setOnItemSelectListener(() -> selected[0]++);
        // DOWN must be consumed, which is what lets a view in a layout receive the matching UP.
        // The selection is reported only on the UP.
        assertTrue(crow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals(0, selected[0]);
        crow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, selected[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void antiWrapTextDrawsEveryCharacterOfAnIndentedParagraph() {
        // Two leading spaces make the indent, and the text is long enough to wrap at 300 pixels.
        String text = "  The first line of this paragraph is long enough to wrap onto the next lines.";
        AntiWrapTextView view = new AntiWrapTextView(app, Robolectric.buildAttributeSet().build());
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertTrue(view.getLayout().getLineCount() > 1);
        StringBuilder drawn = new StringBuilder();
        // The canvas records each string drawn through drawText(String, float, float, Paint).
        // Joined together, the strings must equal the text, so no character, the leading spaces
        // included, may be lost or repeated across line breaks, and the view must draw through
        // that overload.
        view.draw(new Canvas() {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                drawn.append(line);
            }
        });
        assertEquals(text, drawn.toString());
    }

    @Test
    public void stringAdapterShowsItsStringsInItsRows() {
        StringArrayAdapter adapter = new StringArrayAdapter(app, android.R.layout.simple_list_item_1) { };
        adapter.add("日出贸易");
        // The root of simple_list_item_1 is a TextView, so the row itself carries the string.
        assertEquals("日出贸易", ((TextView) adapter.getView(0, null, new FrameLayout(app))).getText().toString());
    }
}
