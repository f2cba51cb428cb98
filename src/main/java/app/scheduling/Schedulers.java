/*
 * Hands eligible work specs from the database to schedulers. Inside one transaction it reads
 * running work and up to the configured limit of eligible work, stamps both lists with the current
 * time as their scheduled time, and reads all eligible work up to the greedy limit. After the
 * transaction ends, schedulers with limited slots get the limited list plus running work, and the
 * other schedulers get the greedy list.
 */
package app.scheduling;

import androidx.work.Clock;
import androidx.work.Configuration;
import androidx.work.Logger;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Schedulers {
    public static final String TAG = Logger.tagWithPrefix("Schedulers");

    /**
     * Marks every spec in the list as scheduled at one shared timestamp from
     * System.currentTimeMillis; an empty list does nothing and reads no time.
     */
    public static void setLastScheduledTimes(WorkSpecDao dao, Clock clock, List arrayList) {
        if (arrayList.size() > 0) {
            clock.getClass();
            long now = System.currentTimeMillis();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                dao.markWorkSpecScheduled(((WorkSpec) it.next()).id, now);
            }
        }
    }

    public static void scheduleEligibleWork(Configuration configuration, WorkDatabase workDatabase, List list) {
        // A null or empty scheduler list returns before any transaction is opened.
        if (list == null || list.size() == 0) {
            return;
        }
        WorkSpecDao dao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        List eligible;
        List unlimitedWork;
        try {
            List running = dao.getRunningWork();
            setLastScheduledTimes(dao, configuration.getClock(), running);
            eligible = new ArrayList(dao.getEligibleWorkForScheduling(configuration.getMaxSchedulerLimit()));
            setLastScheduledTimes(dao, configuration.getClock(), eligible);
            // Running work is appended after both lists are stamped, so limited-slot schedulers
            // are also handed work that is already running.
            eligible.addAll(running);
            unlimitedWork = dao.getAllEligibleWorkSpecsForScheduling(Scheduler.MAX_GREEDY_SCHEDULER_LIMIT);
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        if (eligible.size() > 0) {
            WorkSpec[] workSpecArr = (WorkSpec[]) eligible.toArray(new WorkSpec[eligible.size()]);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Scheduler scheduler = (Scheduler) it.next();
                if (scheduler.hasLimitedSchedulingSlots()) {
                    scheduler.schedule(workSpecArr);
                }
            }
        }
        // An empty greedy list means schedulers without limited slots receive nothing.
        if (unlimitedWork.size() <= 0) {
            return;
        }
        WorkSpec[] workSpecArr2 = (WorkSpec[]) unlimitedWork.toArray(new WorkSpec[unlimitedWork.size()]);
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            Scheduler scheduler2 = (Scheduler) it2.next();
            if (!scheduler2.hasLimitedSchedulingSlots()) {
                scheduler2.schedule(workSpecArr2);
            }
        }
    }
}
