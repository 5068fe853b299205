package event

/** Marks a screen class that registers itself on the event bus while it is alive. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NeedEventBus
