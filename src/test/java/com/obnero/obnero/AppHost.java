package com.obnero.obnero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;
import com.obnero.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The host's part, as a device would do it: a fresh stub server for each test, the base-URL
 * setting pointed at it, Retrofit answering on the main looper, and activities started from the
 * intents that the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /** A dialog's positive button. */
    public static final int YES = DialogInterface.BUTTON_POSITIVE;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = StubServer.start(0);
        System.setProperty("obnero.base_url", server.baseUrl());
        // Retrofit hands callbacks to the main thread only when it believes it runs on Android.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the value is there, as the app's background work comes back. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The app's clock moves on with the real one, so delayed tasks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /** Lets the looper and the background tasks settle for a moment. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Starts the launcher activity with the given notification extras (null for none). */
    public static Activity launch(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.obnero.obnero.Controllers.Activities.MainActivity_.class);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(com.obnero.obnero.Controllers.Activities.MainActivity_.class, intent).setup().get();
    }

    /** Waits for the activity to start another one, then starts that one as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from) {
        Intent next = started(from, null);
        try {
            Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent with which the activity starts a screen of this type, any for null (others are passed over). */
    public static Intent started(Activity from, Class<?> type) {
        // Intents without a component (permission requests, browser links) are not screens.
        return await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && (type == null || started.getComponent().getClassName().equals(type.getName())) ? started : null;
        });
    }

    /** Starts the app from its launcher, logged in as the user (a guest for null), and returns its menu. */
    public static MenuActivity_ startMenu(String username, String password) {
        if (username != null) {
            loginAs(username, password);
        } else {
            AuthService_.getInstance_(RuntimeEnvironment.getApplication()).onBoardingShowed();
        }
        MenuActivity_ menu = follow(launch(null, null));
        settle();
        return menu;
    }

    /** Logs in through the app's own services, as the login screen does, and skips onboarding. */
    public static void loginAs(String username, String password) {
        AuthService_ auth = AuthService_.getInstance_(RuntimeEnvironment.getApplication());
        auth.onBoardingShowed();
        AtomicReference<Object> result = new AtomicReference<>();
        auth.authenticate(new AuthenticateRequest(username, password), true, listener(result));
        if (!Boolean.TRUE.equals(await(result::get))) {
            throw new AssertionError("login failed: " + result.get());
        }
        currentUser();
    }

    /** The logged-in user, as the app's own service fetches and caches it. */
    public static User currentUser() {
        return fetch(UserService_.getInstance_(RuntimeEnvironment.getApplication())::cacheUser);
    }

    /** Calls the app's service with a listener and waits for its answer (or its error text). */
    @SuppressWarnings("unchecked")
    public static <T> T fetch(Consumer<FetchObjectListener<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(listener(result));
        return (T) await(result::get);
    }

    /** A listener that keeps the answer, or the error text, in the reference. */
    public static <T> FetchObjectListener<T> listener(AtomicReference<Object> result) {
        return new FetchObjectListener<T>() {
            @Override
            public void done(T object) {
                result.set(object == null ? "done" : object);
            }

            @Override
            public void error(String error) {
                result.set("error: " + error);
            }
        };
    }

    /** The fragment shown in the activity's container. */
    public static Fragment shown(FragmentActivity activity, int container) {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps the menu's bottom tab at the position. */
    public static void tab(MenuActivity_ menu, int position) {
        menu.getBottomNavigation().getChildAt(position).performClick();
    }

    /** Taps the view with this id on the fragment's screen. */
    public static void tap(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        settle();
    }

    /** Types the text and presses the keyboard's search key. */
    public static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Lays the list out as on a phone screen, so that its rows exist; returns it. */
    public static RecyclerView layOut(RecyclerView list) {
        return layOut(list, 1920);
    }

    /** Lays the list out at this height, so that its rows exist and it can scroll; returns it. */
    public static RecyclerView layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The row at the position, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A list in a screen of its own that shows the items through the adapter, laid out. */
    @SafeVarargs
    public static <T> RecyclerView list(BaseQuickAdapter<T, ?> adapter, T... items) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.bindToRecyclerView(list);
        adapter.replaceData(Arrays.asList(items));
        return layOut(list);
    }

    /** The list's first row, once its image with this id shows, bound again to the item at the position. */
    public static View reuse(RecyclerView list, int image, int position) {
        await(() -> ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(image)).getDrawable());
        return reuse(list, position);
    }

    /** The list's first row bound again to the item at the position, as a row is that the list reuses. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View reuse(RecyclerView list, int position) {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(first, position);
        return first.itemView;
    }

    /** The model that Jackson reads from the JSON, written here with ' for ". */
    public static <T> T model(Class<T> type, String json) {
        try {
            return new ObjectMapper().readValue(json.replace('\'', '"'), type);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The address of a picture that the stub server serves (whisky 5's drawn bottle). */
    protected String picture() {
        return server.baseUrl() + "/photos/5/normal.png";
    }

    /** The drawable resource that the image with this id in the view shows; -1 for a loaded picture. */
    public static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the view with this id in the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id in the dialog. */
    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The alert dialog shown last, once it is showing. */
    public static AlertDialog alert() {
        return await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
    }

    /** Presses a button of the alert dialog shown last. */
    public static void press(int which) {
        alert().getButton(which).performClick();
        settle();
    }

    /** Picks an item of the alert dialog's list shown last. */
    public static void pick(int position) {
        shadowOf(alert()).clickOnItem(position);
        settle();
    }

    /** Picks the item of the alert dialog's list that starts with this text. */
    public static void pick(String item) {
        List<CharSequence> items = Arrays.asList(shadowOf(alert()).getItems());
        int position = 0;
        while (!items.get(position).toString().startsWith(item)) {
            position++;
        }
        pick(position);
    }

    /** The texts of the app's own message dialog (BaseActivity.showSimpleDialog), once shown. */
    public static List<String> messageDialog() {
        return await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null
                ? visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : null);
    }

    /** The texts that the user can see under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
