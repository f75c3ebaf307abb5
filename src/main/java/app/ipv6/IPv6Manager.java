/*
 * Keeps one shared IPv6 address for the process and tells interested listeners when a lookup has
 * finished. requestIpv6 runs its checks in order: the IPv6 setting, a cached address,
 * pgpgpqqqggpggq(), and then the lookup. Every branch ends in notifyListeners, which marks the
 * result completed, reports the "ipv6" dependency ready to the event dispatcher, calls the queued
 * listeners and clears the queue. addListener repeats those checks but answers the caller
 * directly, and queues it only while the "ipv6" dependency exists and is not ready. getIpv6,
 * addListener and requestIpv6 each set the address to null when IPv6 is disabled.
 */
package app.ipv6;

import android.os.SystemClock;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import ad.tracking.BaseDependency;
import ad.tracking.SdkContext;
import app.log.Logger;

/**
 * IPv6 manager.
 */
public class IPv6Manager {

  /**
   * This is volatile so that the double-checked locking in getInstance never hands out a partly
   * built instance.
   */
  public static volatile IPv6Manager instance;
  public long startTime;
  /**
   * Holds the milliseconds from startTime to success. It is -1 until measured, and onError sets it
   * to -2.
   */
  public long duration = -1;
  /**
   * IPV6地址回调监听{@link IPv6Listener}
   */
  public final CopyOnWriteArrayList<IPv6Listener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Set on success and on failure alike, so a later addListener answers at once instead of
   * queuing.
   */
  public boolean completed = false;
  /**
   * The starting value comes from calling qgqqpppppqpqpppqq with key device_ipv6 and an empty
   * default, so a non-empty stored value counts as cached from the start.
   */
  public String ipv6Address = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("device_ipv6", "");

  /**
   * 处理获取IPV6地址出错的情况
   *
   * @param e 异常信息
   */
  private void onError(final Exception e) {
    // Set before notifying, so listeners that read duration already see -2.
    duration = -2;
    try {
      Logger.debug("IPV6Manager", "getIPV6 error: msg = " + e.getMessage());
      notifyListeners(-1);
    } catch (Exception exception) {
      Logger.errorLog("IPV6Manager", "onErrorResponse Exception: " + exception);
    }
  }

  /**
   * 记录从开始获取IPV6地址到获取IPV6地址成功的总时间
   */
  private void recordDuration() {
    try {
      // For example, start 1000 and now 2500 gives 1500. A gap beyond the int range makes
      // toIntExact throw ArithmeticException, which goes to the catch below before notifyListeners
      // runs.
      duration = Math.toIntExact(SystemClock.elapsedRealtime() - startTime);
      notifyListeners(0);
    } catch (Exception e) {
      Logger.errorLog("IPV6Manager", "handlerResult duration Exception: " + e);
    }
  }


  /**
   * 通知等待 IPv6 地址的监听者
   */
  private void notifyListeners(int errorCode) {
      //通知事件分发器IPv6准备完成
    SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("ipv6");
    Logger.debug("IPV6Manager", "onResultCallback errorCode: " + errorCode + ", cachedIPv6: "
        + ipv6Address);
    // Set before the callbacks run, so a listener that calls addListener from inside onResult is
    // answered directly.
    completed = true;
    // CopyOnWriteArrayList iterates over a snapshot, so adding to it while callbacks run cannot
    // throw ConcurrentModificationException.
    for (IPv6Listener listener : listeners) {
      if (listener != null) {
          //回调IPv6结果
        listener.onResult(errorCode, ipv6Address);
      }
    }
    // Clearing the queue means each queued listener is called once per notification.
    listeners.clear();
  }

  /**
   * 获取{@link IPv6Manager}的单例
   *
   * @return 返回 {@link IPv6Manager}的单例
   */
  public static IPv6Manager getInstance() {
    if (instance == null) {
      synchronized (IPv6Manager.class) {
        if (instance == null) {
          instance = new IPv6Manager();
        }
      }
    }
    return instance;
  }

  /**
   * 初始化获取IPV6地址
   */
  public void requestIpv6() {
    // 开始获取IPV6地址
    Logger.debug("IPV6Manager", "requestIPV6");

    // Each early return still notifies, so queued listeners are not left waiting.
    if (!SdkContext.getInstance().isIpv6Enabled()) {
      ipv6Address = null;
      notifyListeners(-1);
      Logger.debug("IPV6Manager", "requestIPV6 error: enable IPV6 is false");
      return;
    }

    if (!TextUtils.isEmpty(ipv6Address)) {
      Logger.debug("IPV6Manager", "IPv6 already cached: " + ipv6Address);
      notifyListeners(0);
      return;
    }

    // When this returns true, code -1 is reported and the address is left unchanged.
    if (SolarEngineUtils.pgpgpqqqggpggq()) {
      notifyListeners(-1);
      return;
    }
    // Only the lookup path sets startTime, so duration measures just that path.
    startTime = SystemClock.elapsedRealtime();
    try {
      ipv6Address = BlankText.empty();
      if (TextUtils.isEmpty(ipv6Address)) {
        onError(new Exception("IPv6 address is empty"));
        return;
      }
      SharedPreferenceManager.gqpqppqgppppqg().gggppppqgg("device_ipv6", this.ipv6Address);
      recordDuration();
    } catch (Exception e) {
      // Reset to empty so later calls never treat a partial value as cached.
      this.ipv6Address = "";
      Logger.error("IPV6Manager", "request v6 error", e);
      onError(e);
    }
  }

  /**
   * This read also sets the field to null when IPv6 is disabled.
   */
  public String getIpv6() {
    if (!SdkContext.getInstance().isIpv6Enabled()) {
      this.ipv6Address = null;
      return null;
    }
    return this.ipv6Address;
  }

  public void addListener(IPv6Listener listener) {
    Logger.debug("IPV6Manager", "addIPV6nListener");

    if (!SdkContext.getInstance().isIpv6Enabled()) {
      this.ipv6Address = null;
      SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("ipv6");
      listener.onResult(-1, "");
      Logger.debug("IPV6Manager", "requestIPV6 error: enable IPV6 is false");
      return;
    }

    if (!TextUtils.isEmpty(ipv6Address)) {
      Logger.debug("IPV6Manager", "IPv6 already cached: " + ipv6Address);
      listener.onResult(0, ipv6Address);
      return;
    }

    if (SolarEngineUtils.pgpgpqqqggpggq()) {
      SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("ipv6");
      listener.onResult(-1, "");
      Logger.debug("IPV6Manager", "requestIPV6 error: not support ipv6 in VG");
      return;
    }

    // The address here is empty or null, because the cached branch above did not match.
    if (completed) {
      SdkContext.getInstance().getEventDispatcher().noticeDependencyReady("ipv6");
      listener.onResult(0, ipv6Address);
      Logger.debug("IPV6Manager", "IPv6 request already completed, returning cached IPv6: "
          + ipv6Address);
      return;
    }

    // The listener is queued only when the dependency exists and is not ready. A missing or ready
    // dependency gets an immediate answer with code 0.
    final BaseDependency dependency = SdkContext.getInstance().getEventDispatcher().getDependency("ipv6");
    if (dependency != null && !dependency.isReady()) {
      if (listener != null) {
        listeners.add(listener);
      }
      return;
    } else {
      if (listener != null) {
        listener.onResult(0, ipv6Address);
      }
    }

    Logger.debug("IPV6Manager", "IPv6 dependency is ready, returning cached IPv6: "
        + this.ipv6Address);
  }

  /**
   * 当有监听者监听IPV6获取结果时，如果还未从SP中获取到IPV6地址，则回调onResultCallback
   */
  public interface IPv6Listener {

    /**
     * 当IPV6获取回调时触发
     *
     * @param errorCode errorCode为0时，IPV6地址获取成功，其他值获取失败
     * @param ipv6Address IPV6的地址
     */
    void onResult(int errorCode, String ipv6Address);
  }
}
