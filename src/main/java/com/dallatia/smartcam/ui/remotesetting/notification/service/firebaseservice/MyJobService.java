/*
 * Scheduled job that only logs when started and performs no work.
 */
package com.dallatia.smartcam.ui.remotesetting.notification.service.firebaseservice;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dallatia.common.log.Logger;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.i("MyJobService", "Performing long running task in scheduled job");
        // false tells the system the job is already finished, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
