package event

import org.greenrobot.eventbus.EventBus

/** Registers subscribers on the default event bus, each at most once. */
object EventBusUtil {
  fun register(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) {
      EventBus.getDefault().register(subscriber)
    }
  }

  fun unregister(subscriber: Any) {
    if (EventBus.getDefault().isRegistered(subscriber)) {
      EventBus.getDefault().unregister(subscriber)
    }
  }
}
