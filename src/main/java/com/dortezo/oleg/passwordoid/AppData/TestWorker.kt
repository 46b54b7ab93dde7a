/*
 * A WorkManager worker that only writes one debug log line and reports success, with no output
 * data.
 */
package com.dortezo.oleg.passwordoid.AppData

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class TestWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {

        Log.d("TestWorker", "doWork() is running!")

        return Result.success()
    }

}
