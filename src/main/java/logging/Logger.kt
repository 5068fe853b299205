package logging

import timber.log.Timber

/**
 * The app's one logging facade, over Timber (the Application plants RootLogTree). Every logger
 * name in the code points here. A message with arguments is formatted as String.format; when it
 * holds no format specifier, as a tag followed by a message, the arguments are appended.
 */
object Logger {

    private fun text(message: String?, args: Array<out Any?>): String {
        val msg = message.toString()
        if (args.isEmpty()) return msg
        return if (msg.contains('%')) String.format(msg, *args) else msg + " " + args.joinToString(" ")
    }

    @JvmStatic fun v(message: String?, vararg args: Any?) = Timber.v(text(message, args))
    @JvmStatic fun verbose(message: String?, vararg args: Any?) = v(message, *args)
    @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(text(message, args))
    @JvmStatic fun debug(message: String?, vararg args: Any?) = d(message, *args)
    @JvmStatic fun i(message: String?, vararg args: Any?) = Timber.i(text(message, args))
    @JvmStatic fun info(message: String?, vararg args: Any?) = i(message, *args)
    @JvmStatic fun w(message: String?, vararg args: Any?) = Timber.w(text(message, args))
    @JvmStatic fun warn(message: String?, vararg args: Any?) = w(message, *args)
    @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(text(message, args))
    @JvmStatic fun error(message: String?, vararg args: Any?) = e(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, text(message, args))
    @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = e(t, message, *args)
    @JvmStatic fun exception(t: Throwable?, message: String?, vararg args: Any?) = e(t, message, *args)
    @JvmStatic fun error(t: Throwable?) = Timber.e(t)

    /** A message under a tag, the tag given as a name or as the object that logs. */
    @JvmStatic fun log(tag: Any?, message: String?) = Timber.tag(tagOf(tag)).d(message.toString())
    @JvmStatic fun infoFor(tag: Any?, message: String?) = Timber.tag(tagOf(tag)).i(message.toString())

    private fun tagOf(tag: Any?): String = tag as? String ?: tag?.javaClass?.simpleName.toString()
}
