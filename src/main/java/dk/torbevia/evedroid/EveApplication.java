/*
 * Holds application-wide state: lazily created data repositories, the Universal Image Loader
 * setup, the scheduled sync alarms, a single background worker and values used while fitting
 * modules. onCreate must run before addWorkItem, because it creates the work queue that
 * addWorkItem and the worker thread share. Work items run one at a time on that single thread, in
 * the order they were added.
 */
package dk.torbevia.evedroid;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.fitengine.FitEngine;
import dk.torbevia.evedroid.sync.AlarmReceiver;
import dk.torbevia.evedroid.sync.OnAlarmReceiver;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * This {@link android.app.Application} provides the central {@link Repository} and starts up a {@link Crashlytics} client for the app.
 */
public class EveApplication extends Application {
	public static final int SYNC_PERIOD = 1800000; // 30 minutes.
	private Repository mRepo;
	private UserDataRepository mUserRepo;
	private int mModsToAdd;
	private boolean mIsReplacingModule = false;
	private Thread mWorkerThread;
	private LinkedBlockingQueue<Runnable> mWorkQueue;
	private FitEngine mFittingEngine;

	public Repository getRepository() {
		if (mRepo == null) {
			mRepo = new Repository(getApplicationContext());
		}
		return mRepo;
	}
	
	public UserDataRepository getUserRepo() {
		if (mUserRepo == null) {
			// Built from getRepository, so both accessors share one Repository instance.
			mUserRepo = new UserDataRepository(getApplicationContext(), getRepository());
		}
		return mUserRepo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Crashlytics.start(this);
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .resetViewBeforeLoading(true)
        .delayBeforeLoading(450)
        .showImageOnFail(R.drawable.error_icon)
        .build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
														.defaultDisplayImageOptions(defaultOptions).build();
		
		// Must run before any displayImage call, such as the portrait in DrawerAdapter. Images are
		// cached in memory and on disk, start loading after 450 ms and show the error icon when
		// loading fails.
		ImageLoader.getInstance().init(config);
		
		// Schedule the wakeful sync alarms.
		WakefulIntentService.scheduleAlarms(new OnAlarmReceiver(), this, true, AlarmReceiver.class);
		
		// Start the worker thread - handles heavy work.
		mWorkQueue = new LinkedBlockingQueue<Runnable>();
		startWorkerThread();
	}
	
	private void startWorkerThread() {
		mWorkerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// take blocks until an item is queued, so the thread waits instead of
						// spinning; an interrupt ends both the loop and the thread.
						Runnable r = mWorkQueue.take();
						
						if (r != null) {
							// An exception thrown by a work item is not caught and ends the
							// thread; addWorkItem then starts a new thread on its next call.
							r.run();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		mWorkerThread.start();
	}
	
	public void addWorkItem(final Runnable r) {
		mWorkQueue.add(r);
		
		// The item is queued before the liveness check, so a newly started worker still picks it
		// up.
		if (mWorkerThread == null || !mWorkerThread.isAlive()) {
			startWorkerThread();
		}
	}

	public void setFittingEngine(FitEngine fitEngine) {
		mFittingEngine = fitEngine;
	}

	public FitEngine getFittingEngine() {
		return mFittingEngine;
	}

	public void setAmountOfModsToAdd(int size) {
		mModsToAdd = size;
	}

	public int getAmountOfModsToAdd() {
		return mModsToAdd;
	}

	public boolean isReplacingModule() {
		return mIsReplacingModule;
	}

	public void setIsReplacingModule(boolean replacingModule) {
		this.mIsReplacingModule = replacingModule;
	}
}
