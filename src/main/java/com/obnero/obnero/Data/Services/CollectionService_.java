/*
 * Turns calls on CollectionService into BackgroundExecutor tasks so the caller's thread returns
 * right away while the base method runs on the executor. getInstance_ builds each instance, and
 * its constructor stores the Context and runs init_, which fills the inherited mRest and mContext;
 * rebind repeats that wiring with a new Context. Every wrapper captures its arguments in an
 * anonymous Task whose execute calls the same-named base method through super and passes the
 * listener along, since the wrappers themselves return nothing. A Throwable escaping the base
 * method goes to the default uncaught exception handler, because the caller is no longer on the
 * stack.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AddToCollectionRequest;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionDeleteRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionPostRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden CollectionService call as a BackgroundExecutor task. The
 * cache reads and deleteCachedCollection are not overridden and run on the caller's thread.
 */
public final class CollectionService_ extends CollectionService {

    /**
     * Holds the Context given to the constructor or to rebind. init_ reads this field rather than
     * a parameter when it builds mRest and mContext.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private CollectionService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private CollectionService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static CollectionService_ getInstance_(Context context) {
        return new CollectionService_(context);
    }

    public static CollectionService_ getInstance_(Context context, Object rootFragment) {
        return new CollectionService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. CollectionService needs no other service.
     */
    private void init_() {
        // mRest is looked up again each time init_ runs. After rebind it therefore comes from the
        // new context_, not from the one used at construction.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds mRest and mContext from it.
     */
    public void rebind(Context context) {
        context_ = context;
        // Tasks already submitted belong to this same instance, so they use whichever mRest and
        // mContext are in place when the base method reads them.
        init_();
    }

    /**
     * This override is protected and dispatched virtually, so a preloadImages call that base-class
     * code makes on this instance also lands here and gets its own task instead of running inline.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        // The 0L delay makes the task eligible to run as soon as the executor takes it up. Nothing
        // is scheduled for later.
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // super is required here. Calling preloadImages on this would re-enter the
                    // override and submit a new task every time without ever running the base
                    // body. The list is the caller's own object, not a copy, so changes made to it
                    // before the task starts are what the base method sees.
                    CollectionService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // The caller has already returned, so the exception cannot reach it. Passing
                    // it to the default handler treats it like any uncaught exception, which on
                    // Android by default ends the process, instead of letting it disappear inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        // Submitting does not wait, so preloadImages may return before the base method has run.
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The method returns before the login has run, so the Boolean result can reach the caller only
     * through listener.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * If base-class code calls authenticate on this instance, that call also comes here and
     * returns before authentication has finished.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * A refresh submitted here runs on its own. This class adds no ordering between it and
     * requests submitted around the same time.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Two calls made one after the other become separate tasks with nothing here to order them. A
     * caller that needs this call's result before starting another request should start that
     * request from this listener's callback, not right after this method returns.
     */
    public void createCollectionList(final String title, final String desc, final FetchObjectListener<CollectionList> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.createCollectionList(title, desc, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * collectionListId is an int copied when the task is built, and name and description are
     * immutable Strings. Later changes to the caller's variables therefore cannot alter this
     * request.
     */
    public void updateCollectionList(final int collectionListId, final String name, final String description, final FetchObjectListener<CollectionList> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.updateCollectionList(collectionListId, name, description, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * list is captured by reference. Edits the caller makes to that CollectionList before the task
     * runs are what the base method receives.
     */
    public void deleteCollectionList(final CollectionList list, final FetchObjectListener<Boolean> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.deleteCollectionList(list, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * request is shared with the caller, not copied, so it should stay unchanged until the
     * callback arrives.
     */
    public void getMyCollection(final MyCollectionPostRequest request, final FetchObjectListener<List<Collection>> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.getMyCollection(request, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * friendId is fixed at call time and travels with the same request type that getMyCollection
     * uses.
     */
    public void getFriendCollection(final MyCollectionPostRequest request, final int friendId, final FetchObjectListener<List<Collection>> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.getFriendCollection(request, friendId, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Only the listener is captured, so every call submits an identical task. Calling twice runs
     * the base method twice rather than sharing one result.
     */
    public void getMyCollectionLists(final FetchObjectListener<List<CollectionList>> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.getMyCollectionLists(presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void getFriendCollectionLists(final int friendId, final FetchObjectListener<List<CollectionList>> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.getFriendCollectionLists(friendId, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Submitting the same add twice starts two independent tasks. Nothing here detects or merges
     * duplicates.
     */
    public void addToCollection(final int whisky_id, final AddToCollectionRequest request, final FetchObjectListener<WhiskySearchResponse> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.addToCollection(whisky_id, request, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void updateCollection(final int collectionId, final int itemId, final AddToCollectionRequest request, final FetchObjectListener<WhiskySearchResponse> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    CollectionService_.super.updateCollection(collectionId, itemId, request, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void removeFromCollection(final int collectionId, final MyCollectionDeleteRequest request, final FetchObjectListener<Boolean> presentableView) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // A Throwable from the base method goes to the default handler. If it is
                    // thrown before presentableView is called, the callback never comes, so
                    // waiting callers should not assume that one always follows.
                    CollectionService_.super.removeFromCollection(collectionId, request, presentableView);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
