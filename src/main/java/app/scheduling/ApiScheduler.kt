package app.scheduling

import io.reactivex.Scheduler

/** The RxJava scheduler that the app component hands out (main, database or API thread). */
typealias ApiScheduler = Scheduler
