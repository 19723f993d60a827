package flipboard.gui.flip;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import flipboard.util.FlipLog;

/**
 * The page stack of a flip view: one FlipPage per page (flipPages) and, in allPages, the same pages
 * between the start and end book-ends. The UI thread changes it and the GL thread draws it, each
 * inside a transaction (one lock for both).
 */
public final class GlHost {
    static final FlipLog log = FlipLog.getLogger("flip");

    public final GLFlipView renderer;

    /**
     * The flip view the pages belong to.
     */
    public final View hostView;

    /**
     * The surface the stack is drawn on.
     */
    public final GLSurfaceView renderView;

    public final List<FlipPage> flipPages = new ArrayList<FlipPage>();

    public final List<GlElement> allPages = new ArrayList<GlElement>();

    public GlElement startPage;

    public GlElement endPage;

    private final ReentrantLock lock = new ReentrantLock();

    private String transaction;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Tasks to run on the UI thread once the next frame has been drawn.
     */
    private final List<Runnable> frameTasks = new ArrayList<Runnable>();

    /**
     * Removed pages whose textures the GL thread still has to free.
     */
    private final List<GlElement> recycled = new ArrayList<GlElement>();

    /**
     * Stands in for pages outside the stack, so callers may touch the neighbours of the first and
     * last page without checks.
     */
    private final FlipPage offStackPage;

    public GlHost(GLFlipView renderer, View hostView, GLSurfaceView renderView) {
        this.renderer = renderer;
        this.hostView = hostView;
        this.renderView = renderView;
        offStackPage = new FlipPage(renderer, this);
        offStackPage.index = -2;
    }

    /**
     * The page at index, or a page outside the stack (never drawn) when there is none.
     */
    public final FlipPage page(int index) {
        if (index >= 0 && index < flipPages.size()) {
            return flipPages.get(index);
        }
        return offStackPage;
    }

    public final void beginTransaction(String name) {
        lock.lock();
        transaction = name;
    }

    /**
     * Like beginTransaction, but returns false at once when another thread holds the stack.
     */
    public final boolean tryBeginTransaction(String name) {
        if (lock.tryLock()) {
            transaction = name;
            return true;
        }
        return false;
    }

    public final void endTransaction() {
        if (lock.getHoldCount() == 1) {
            transaction = null;
        }
        lock.unlock();
    }

    /**
     * Takes a page out of use: its texture is freed now when gl (a GL10 on the GL thread) is given,
     * otherwise on the GL thread at the next frame.
     */
    public final void recyclePage(Object gl, FlipPage page, boolean releaseTexture) {
        if (page == null) {
            return;
        }
        page.dropTexture();
        if (!releaseTexture) {
            return;
        }
        if (gl instanceof GL10) {
            page.releaseResources((GL10) gl);
        } else {
            synchronized (recycled) {
                recycled.add(page);
            }
            renderer.requestRender();
        }
    }

    /**
     * Runs task on the UI thread after the next frame, so a view change it makes shows when the
     * pages drawn on the GL surface already match it. Without a running GL surface it is just
     * posted.
     */
    public final void queueTask(Runnable task) {
        if (renderer.isRendering()) {
            synchronized (frameTasks) {
                frameTasks.add(task);
            }
            renderView.requestRender();
        } else {
            uiHandler.post(task);
        }
    }

    /**
     * Frees the textures of recycled pages. Runs on the GL thread.
     */
    final void releaseRecycled(GL10 gl) {
        List<GlElement> toRelease;
        synchronized (recycled) {
            if (recycled.isEmpty()) {
                return;
            }
            toRelease = new ArrayList<GlElement>(recycled);
            recycled.clear();
        }
        for (GlElement element : toRelease) {
            element.releaseResources(gl);
        }
    }

    /**
     * Hands the queued tasks to the UI thread. Runs on the GL thread after a frame.
     */
    final void runFrameTasks() {
        List<Runnable> tasks;
        synchronized (frameTasks) {
            if (frameTasks.isEmpty()) {
                return;
            }
            tasks = new ArrayList<Runnable>(frameTasks);
            frameTasks.clear();
        }
        renderer.pendingCount.incrementAndGet();
        for (Runnable task : tasks) {
            uiHandler.post(task);
        }
        uiHandler.post(new PendingRenderTask(renderer));
    }

    /**
     * Posts the queued tasks straight to the UI thread (the GL surface went away).
     */
    final void flushFrameTasks() {
        List<Runnable> tasks;
        synchronized (frameTasks) {
            tasks = new ArrayList<Runnable>(frameTasks);
            frameTasks.clear();
        }
        for (Runnable task : tasks) {
            uiHandler.post(task);
        }
    }

    final String getTransaction() {
        return transaction;
    }

    /**
     * Posts a task to the UI thread.
     */
    final void postToUi(Runnable task) {
        uiHandler.post(task);
    }

    final void postToUi(Runnable task, long delayMillis) {
        uiHandler.postDelayed(task, delayMillis);
    }

    final void removeFromUi(Runnable task) {
        uiHandler.removeCallbacks(task);
    }
}
