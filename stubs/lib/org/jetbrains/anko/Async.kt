// Stand-in for Anko's doAsync (library not served by Maven Central); Kotlin for its receiver-lambda form.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundPool: ExecutorService = Executors.newCachedThreadPool { task ->
    Thread(task, "doAsync").apply { isDaemon = true }
}

/** Runs task on a background thread with this as its receiver. */
fun <T> T.doAsync(task: T.() -> Unit): Future<*> = backgroundPool.submit(Runnable { task() })
