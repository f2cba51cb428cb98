/*
 * Serves as a shared base for many screen activities, each of which passes a variant number to the
 * constructor. The constructor turns that number into the argument for ChatScreen's constructor
 * through layoutFor, stores it in variant, creates lock and hands exactly one injector object,
 * built around this activity, to r. getComponentManager then lazily creates a single
 * ActivityComponentManager guarded by lock, and generatedComponent and onCreate both reach the
 * manager through it. onCreate fills componentHolder from that manager and onDestroy clears it, so
 * the two depend on that lifecycle order. Each switch on variant after the constructor runs the
 * same steps in every case, so the number only matters for construction.
 */
package app.activity;

import app.search.ActivityInjector;
import app.contacts.ActivityMembersInjector;
import app.base.ChatScreen;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.quaranix.messenger.android.feature.apps.OtherAppsActivity;
import com.quaranix.messenger.android.feature.apps.documents.DocumentsAppActivity;
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity;
import com.quaranix.messenger.android.feature.home.kudos.CreatePollOrKudosActivity;
import com.quaranix.messenger.android.feature.home.timeline.shareitem.ShareItemActivity;
import com.quaranix.messenger.android.feature.launchpad.LaunchpadActivity;
import com.quaranix.messenger.android.feature.main.MainActivity;
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity;
import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity;
import com.quaranix.messenger.android.feature.comments.SubCommentActivity;
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity;
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity;
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity;
import com.quaranix.messenger.android.feature.createchannel.groupname.GroupNameActivity;
import com.quaranix.messenger.android.feature.events.EventDetailsActivity;
import com.quaranix.messenger.android.feature.feedbackreminder.FeedbackCultureCardsActivity;
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity;
import com.quaranix.messenger.android.feature.globalsearch.GlobalSearchActivity;
import com.quaranix.messenger.android.feature.home.HomeActivity;
import com.quaranix.messenger.android.feature.home.HomepageActivity;
import com.quaranix.messenger.android.feature.home.menunavigations.about.AboutActivity;
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity;
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity;
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity;
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity;
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity;
import com.quaranix.messenger.android.feature.onboard.weblogin.WebLoginActivity;
import com.quaranix.messenger.android.feature.pagesubscription.PageSubscriptionActivity;
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity;
import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity;
import com.quaranix.messenger.android.feature.search.SearchActivity;
import com.quaranix.messenger.android.feature.settings.LanguageActivity;
import com.quaranix.messenger.android.feature.settings.SettingsActivity;
import com.quaranix.messenger.android.feature.settings.password.SecurityActivity;
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity;

import tasks.JsonConverter;

// Shared base of several activities; the variant picks the layout and the injector to register.
public abstract class DelegatingActivity extends ChatScreen implements GeneratedComponentManager {

    /**
     * Monitor for the double-checked creation of componentManager. It is final, so Java requires
     * the constructor to assign it on every path, which is why each branch of the constructor's
     * switch, default included, creates it. Every component-manager helper synchronizes on this
     * one object, so they exclude each other.
     */
    public final Object lock;
    /**
     * Created lazily by getComponentManager or one of its helpers. The volatile modifier makes the
     * double-checked pattern correct under the Java memory model: without it, a thread passing the
     * unlocked null test could get a reference to an ActivityComponentManager whose construction
     * it does not yet see as complete.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Number the subclass passed to the constructor. It is final and is read by every switch after
     * the constructor. Only 0 to 28 have dedicated cases anywhere; any other value, such as -3 or
     * 40, takes the default branch of each switch, which does the same work as variant 0.
     */
    public final int variant;
    public boolean injected;
    /**
     * Owned by this activity between onCreate and onDestroy: onCreate takes it from the component
     * manager, and onDestroy calls clear on it once super.onDestroy has returned.
     */
    public SavedStateHandleHolder componentHolder;

    /**
     * Maps a variant number to the int handed to ChatScreen's constructor. A constructor may not
     * call an instance method while building the argument to super(...), so this helper has to be
     * static. Each value 1 to 28 has its own case and everything else, 0 included, falls to
     * default. For example, layoutFor(5) returns 2131558439, while layoutFor(0) and layoutFor(99)
     * both return 2131558435.
     */
    private static int layoutFor(int v) {
        switch (v) {
            case 1: return 2131558455;
            case 2: return 2131558467;
            case 3: return 2131558470;
            case 4: return 2131558438;
            case 5: return 2131558439;
            case 6: return 2131558457;
            case 7: return 2131558440;
            case 8: return 2131558458;
            case 9: return 2131558459;
            case 10: return 2131558463;
            case 11: return 2131558454;
            case 12: return 2131558465;
            case 13: return 2131558464;
            case 14: return 2131558451;
            case 15: return 2131558468;
            case 16: return 2131558446;
            case 17: return 2131558447;
            case 18: return 2131558448;
            case 19: return 2131558450;
            case 20: return 2131558452;
            case 21: return 2131558453;
            case 22: return 2131558430;
            // Variant 23 yields the same value as variant 25 below, so those two variants give the
            // superclass constructor an identical argument even though they pass different
            // injectors to r.
            case 23: return 2131558456;
            case 24: return 2131558443;
            case 25: return 2131558456;
            case 26: return 2131558469;
            case 27: return 2131558444;
            case 28: return 2131558461;
            // Reached by 0, by any negative number and by any number above 28.
            default: return 2131558435;
        }
    }

    /**
     * Builds the activity for one variant in a fixed order: layoutFor runs while the super(...)
     * argument is built, then variant is stored, then the switch on v creates lock, sets injected
     * and passes one injector to r. Each numbered case casts this to the single activity class
     * tied to that variant. A subclass that passes another class's number therefore fails with
     * ClassCastException during construction; for example, a SearchActivity passing 3 would fail
     * on the cast to WebLoginActivity.
     */
    public DelegatingActivity(int v) {
        // Java requires this call to come first, so no field of this class is set yet when
        // layoutFor runs; only the parameter v is available to it.
        super(layoutFor(v));
        // Stored once, because every later switch reads this field rather than the constructor
        // parameter.
        this.variant = v;
        // Cases 1 to 18 build an ActivityMembersInjector and cases 19 to 28 build an
        // ActivityInjector. The second constructor argument is an index within that injector
        // class, not the variant, so variant 9 passes 15 and variant 22 passes 4.
        switch (v) {
            case 1:
                // lock is final, so Java requires each path through this switch to assign it
                // exactly once. Every case therefore repeats this assignment, and a new case must
                // do the same or the class will not compile.
                lock = new Object();
                injected = false;
                // The cast succeeds only when this object is an OnBoardingActivity, so variant 1
                // is bound to that class, and index 5 is what ActivityMembersInjector receives for
                // it.
                r(new ActivityMembersInjector((OnBoardingActivity) this, 5));
                break;
            case 2:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((SubCommentActivity) this, 6));
                break;
            case 3:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((WebLoginActivity) this, 8));
                break;
            case 4:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((CommunitiesListActivity) this, 9));
                break;
            case 5:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((CommunityDetailsActivity) this, 10));
                break;
            case 6:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((PageSubscriptionActivity) this, 11));
                break;
            case 7:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((ContactDetailsActivity) this, 12));
                break;
            case 8:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((CybeTorActivity) this, 13));
                break;
            case 9:
                lock = new Object();
                injected = false;
                // Variant 9 maps to index 15. Across this constructor the ActivityMembersInjector
                // indexes skip 14, 19, 21, 22, 24 and 27, among others, so an index cannot be
                // derived from the variant by arithmetic.
                r(new ActivityMembersInjector((PhotoDetailActivity) this, 15));
                break;
            case 10:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((SearchActivity) this, 16));
                break;
            case 11:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((LanguageActivity) this, 17));
                break;
            case 12:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((SettingsActivity) this, 18));
                break;
            case 13:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((SecurityActivity) this, 20));
                break;
            case 14:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((GroupNameActivity) this, 23));
                break;
            case 15:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((AcceptTermsActivity) this, 25));
                break;
            case 16:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((EventDetailsActivity) this, 26));
                break;
            case 17:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((FeedbackCultureCardsActivity) this, 28));
                break;
            case 18:
                lock = new Object();
                injected = false;
                r(new ActivityMembersInjector((FileDetailsActivity) this, 29));
                break;
            case 19:
                lock = new Object();
                injected = false;
                // From variant 19 on, the injector class changes to ActivityInjector and its
                // indexes start again at 0. Indexes are per class: ActivityInjector index 8 for
                // variant 24 and ActivityMembersInjector index 8 for variant 3 are passed to
                // different classes.
                r(new ActivityInjector((GlobalSearchActivity) this, 0));
                break;
            case 20:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((HomeActivity) this, 1));
                break;
            case 21:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((HomepageActivity) this, 2));
                break;
            case 22:
                lock = new Object();
                injected = false;
                // Index 4 goes to AboutActivity; index 3, which lies between 2 and 4, is passed by
                // the default branch for CreatePollOrKudosActivity.
                r(new ActivityInjector((AboutActivity) this, 4));
                break;
            case 23:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((NotificationsActivity) this, 7));
                break;
            case 24:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((CreateTimelineItemActivity) this, 8));
                break;
            case 25:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((OtherAppsActivity) this, 9));
                break;
            case 26:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((TimelineDetailsActivity) this, 10));
                break;
            case 27:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((DocumentsAppActivity) this, 11));
                break;
            case 28:
                lock = new Object();
                injected = false;
                r(new ActivityInjector((ReportItemActivity) this, 12));
                break;
            // Variant 0 and every unlisted value share this branch. This keeps the default in step
            // with layoutFor's default.
            // The screens that pass 0 without being ChannelAttachmentsActivity register their own
            // injector (ActivityInjector: 3 CreatePollOrKudos, 13 ShareItem, 15 Launchpad, any
            // other index MainActivity; ActivityMembersInjector: 2 NotificationSettings, 7
            // ReceiveSsoCallback).
            case 0:
            // In this branch the number does not choose the class, so instanceof does. The tests
            // run top to bottom and the first match wins: the first four classes get an
            // ActivityInjector, the next two an ActivityMembersInjector, and everything else takes
            // the final cast.
            default:
                lock = new Object();
                injected = false;
                if (this instanceof MainActivity) {
                    // MainActivity passes -1, the only negative index in this constructor. These
                    // instanceof branches pass this without a cast, while the numbered cases above
                    // cast it first.
                    r(new ActivityInjector(this, -1));
                } else if (this instanceof LaunchpadActivity) {
                    r(new ActivityInjector(this, 15));
                } else if (this instanceof ShareItemActivity) {
                    r(new ActivityInjector(this, 13));
                } else if (this instanceof CreatePollOrKudosActivity) {
                    r(new ActivityInjector(this, 3));
                } else if (this instanceof NotificationSettingsActivity) {
                    r(new ActivityMembersInjector(this, 2));
                } else if (this instanceof ReceiveSsoCallbackActivity) {
                    r(new ActivityMembersInjector(this, 7));
                } else {
                    // A class that reaches this line without matching a test above is cast to
                    // ChannelAttachmentsActivity. If it is not one, construction ends with
                    // ClassCastException, so another class that uses variant 0 needs its own
                    // instanceof test above this line.
                    r(new ActivityMembersInjector((ChannelAttachmentsActivity) this, 4));
                }
                break;
        }
    }

    /**
     * Returns the single ActivityComponentManager of this activity and creates it on first use. Every
     * variant reaches the same double-checked creation. Variants 0, 1, 2 and unknown numbers reach
     * it through the default branch. Choosing a different helper never changes the result.
     */
    public final ActivityComponentManager getComponentManager() {
        // Every helper and the default branch run the same double-checked code on the same field
        // and the same lock, so for one activity they all return one shared instance. Variant 28
        // also has no case here and takes the default branch, although it has its own case in the
        // constructor, onCreate, onDestroy, generatedComponent and z.
        switch (variant) {
            case 25: return componentManagerForOtherApps();
            case 26: return componentManagerForTimelineDetails();
            case 20: return componentManagerForHome();
            case 23: return componentManagerForNotifications();
            case 4: return componentManagerForCommunitiesList();
            case 11: return componentManagerForLanguage();
            case 10: return componentManagerForSearch();
            case 9: return componentManagerForPhotoDetail();
            case 7: return componentManagerForContactDetails();
            case 27: return componentManagerForDocumentsApp();
            case 21: return componentManagerForHomepage();
            case 24: return componentManagerForCreateTimelineItem();
            case 19: return componentManagerForGlobalSearch();
            case 18: return componentManagerForFileDetails();
            case 17: return componentManagerForFeedbackCultureCards();
            case 16: return componentManagerForEventDetails();
            case 15: return componentManagerForAcceptTerms();
            case 3: return componentManagerForWebLogin();
            case 14: return componentManagerForGroupName();
            case 13: return componentManagerForSecurity();
            case 12: return componentManagerForSettings();
            case 8: return componentManagerForCybeTor();
            case 22: return componentManagerForAbout();
            case 6: return componentManagerForPageSubscription();
            case 5: return componentManagerForCommunityDetails();
            default:
                // Fast path: once the manager exists, callers return it without taking the lock.
                if (componentManager == null) {
                    // Two threads can both pass the first test while the field is still null; only
                    // one at a time gets past this point.
                    synchronized (lock) {
                        // Checked again under the lock so that a second thread, entering after the
                        // first has assigned the field, reuses that instance. Example: threads A
                        // and B both see null; A enters, creates and assigns; B then enters, sees
                        // a non-null value, skips creation, and both return A's object.
                        if (componentManager == null) {
                            // The manager is built around this activity. Inside this branch, this
                            // is the only line that writes componentManager.
                            componentManager = new ActivityComponentManager((Activity) this);
                        }
                    }
                }
                // Reads the volatile field again, so a thread that skipped creation returns the
                // instance another thread stored.
                return componentManager;
        }
    }

    /**
     * Used only for variant 19. Its steps match the default branch of getComponentManager, and it
     * shares lock and componentManager with every other helper, so whichever helper runs first
     * creates the one instance.
     */
    private ActivityComponentManager componentManagerForGlobalSearch() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 20; it repeats the same double-checked steps on the shared field and
     * lock.
     */
    private ActivityComponentManager componentManagerForHome() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 21; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForHomepage() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 22; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForAbout() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 23; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForNotifications() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 24; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForCreateTimelineItem() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 25; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForOtherApps() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 26; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForTimelineDetails() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 27; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForDocumentsApp() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 3; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForWebLogin() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 4; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForCommunitiesList() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 5; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForCommunityDetails() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 6; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForPageSubscription() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 7; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForContactDetails() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 8; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForCybeTor() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 9; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForPhotoDetail() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 10; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForSearch() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 11; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForLanguage() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 12; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForSettings() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 13; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForSecurity() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 14; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForGroupName() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 15; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForAcceptTerms() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 16; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForEventDetails() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 17; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForFeedbackCultureCards() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Used only for variant 18; same steps, same shared field and lock.
     */
    private ActivityComponentManager componentManagerForFileDetails() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Runs the superclass setup and then, when the application object implements
     * GeneratedComponentManager, takes componentHolder from the component manager and passes it
     * the value of A() if the holder reports itself invalid. Every case, 0 and default included,
     * runs these same steps, so the outcome never depends on variant and a new variant needs no
     * case of its own here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        switch (variant) {
            case 9:
                // super.onCreate runs first, so the holder is looked up only after the superclass
                // has handled savedInstanceState.
                super.onCreate(savedInstanceState);
                // The holder is fetched only when the application object implements
                // GeneratedComponentManager. Otherwise componentHolder stays null, and onDestroy
                // copes with that.
                if (getApplication() instanceof GeneratedComponentManager) {
                    // getComponentManager creates the manager on its first call, so this line may
                    // be the one that builds it. The holder it returns is kept in componentHolder
                    // for onDestroy.
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    // setExtras runs only when isInvalid reports true. A valid holder is left
                    // untouched, and A() is not called at all in that case.
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                // Without this break, execution would fall into case 20 and call super.onCreate a
                // second time.
                break;
            case 20:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 5:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 1:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 24:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 23:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 28:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 16:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 8:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 22:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 2:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 3:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 6:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 13:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 18:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            // Variant 0 has an explicit case here, unlike in getComponentManager, but it does
            // exactly what the default below does.
            case 0:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 14:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 27:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 19:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 21:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 4:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 10:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 26:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 15:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 11:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 7:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 17:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 12:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            case 25:
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
            default:
                // Values with no case, such as 29 or -1, end up here and behave like every
                // numbered case.
                super.onCreate(savedInstanceState);
                if (getApplication() instanceof GeneratedComponentManager) {
                    componentHolder = getComponentManager().getSavedStateHandleHolder();
                    if (componentHolder.isInvalid()) {
                        componentHolder.setExtras(A());
                    }
                }
                break;
        }
    }

    /**
     * Lets the superclass tear down first and then clears componentHolder if onCreate stored one.
     * Every case, default included, runs these identical steps.
     */
    @Override
    public void onDestroy() {
        switch (variant) {
            case 9:
                // super.onDestroy runs before clear, so the holder is still intact while the
                // superclass finishes its own teardown.
                super.onDestroy();
                // The null check covers activities whose onCreate never set a holder, because the
                // application did not implement GeneratedComponentManager.
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                // Ends the case so the next one does not run super.onDestroy and clear again.
                break;
            case 20:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 5:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 1:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 24:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 23:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 28:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 16:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 8:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 22:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 2:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 3:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 6:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 13:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 18:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            // Variant 0 gets the same two steps as the default branch.
            case 0:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 14:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 27:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 19:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 21:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 4:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 10:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 26:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 15:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 11:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 7:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 17:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 12:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            case 25:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
            // Reached by any variant below 0 or above 28, with the same steps as the numbered
            // cases.
            default:
                super.onDestroy();
                if (componentHolder != null) {
                    componentHolder.clear();
                }
                break;
        }
    }

    /**
     * Delegates to the activity's ActivityComponentManager, creating it on first call if needed. The
     * result is the same for every variant.
     */
    @Override
    public final Object generatedComponent() {
        // Variant 28 has a case here but none in getComponentManager; it still gets the shared
        // manager through that method's default branch.
        switch (variant) {
            case 9: return getComponentManager().generatedComponent();
            case 20: return getComponentManager().generatedComponent();
            case 5: return getComponentManager().generatedComponent();
            case 1: return getComponentManager().generatedComponent();
            case 24: return getComponentManager().generatedComponent();
            case 23: return getComponentManager().generatedComponent();
            case 28: return getComponentManager().generatedComponent();
            case 16: return getComponentManager().generatedComponent();
            case 8: return getComponentManager().generatedComponent();
            case 22: return getComponentManager().generatedComponent();
            case 2: return getComponentManager().generatedComponent();
            case 3: return getComponentManager().generatedComponent();
            case 6: return getComponentManager().generatedComponent();
            case 13: return getComponentManager().generatedComponent();
            case 18: return getComponentManager().generatedComponent();
            case 0: return getComponentManager().generatedComponent();
            case 14: return getComponentManager().generatedComponent();
            case 27: return getComponentManager().generatedComponent();
            case 19: return getComponentManager().generatedComponent();
            case 21: return getComponentManager().generatedComponent();
            case 4: return getComponentManager().generatedComponent();
            case 10: return getComponentManager().generatedComponent();
            case 26: return getComponentManager().generatedComponent();
            case 15: return getComponentManager().generatedComponent();
            case 11: return getComponentManager().generatedComponent();
            case 7: return getComponentManager().generatedComponent();
            case 17: return getComponentManager().generatedComponent();
            case 12: return getComponentManager().generatedComponent();
            case 25: return getComponentManager().generatedComponent();
            // Variants outside 0 to 28 reach the manager the same way.
            default: return getComponentManager().generatedComponent();
        }
    }

    /**
     * Overrides z() for every variant: this activity and the factory from super.z() are handed to
     * JsonConverter.viewModelFactory, and its result is returned. Java evaluates the arguments
     * left to right, so super.z() runs before viewModelFactory is entered. All twenty-nine cases
     * and the default are identical, so variant has no effect on the result.
     */
    @Override
    public final ViewModelProvider.Factory z() {
        switch (variant) {
            // The call must go through super: calling z() here would re-enter this method without
            // end and overflow the stack.
            case 9: return JsonConverter.viewModelFactory(this, super.z());
            case 20: return JsonConverter.viewModelFactory(this, super.z());
            case 5: return JsonConverter.viewModelFactory(this, super.z());
            case 1: return JsonConverter.viewModelFactory(this, super.z());
            case 24: return JsonConverter.viewModelFactory(this, super.z());
            case 23: return JsonConverter.viewModelFactory(this, super.z());
            case 28: return JsonConverter.viewModelFactory(this, super.z());
            case 16: return JsonConverter.viewModelFactory(this, super.z());
            case 8: return JsonConverter.viewModelFactory(this, super.z());
            case 22: return JsonConverter.viewModelFactory(this, super.z());
            case 2: return JsonConverter.viewModelFactory(this, super.z());
            case 3: return JsonConverter.viewModelFactory(this, super.z());
            case 6: return JsonConverter.viewModelFactory(this, super.z());
            case 13: return JsonConverter.viewModelFactory(this, super.z());
            case 18: return JsonConverter.viewModelFactory(this, super.z());
            // Variant 0 takes the same path as the default branch below.
            case 0: return JsonConverter.viewModelFactory(this, super.z());
            case 14: return JsonConverter.viewModelFactory(this, super.z());
            case 27: return JsonConverter.viewModelFactory(this, super.z());
            case 19: return JsonConverter.viewModelFactory(this, super.z());
            case 21: return JsonConverter.viewModelFactory(this, super.z());
            case 4: return JsonConverter.viewModelFactory(this, super.z());
            case 10: return JsonConverter.viewModelFactory(this, super.z());
            case 26: return JsonConverter.viewModelFactory(this, super.z());
            case 15: return JsonConverter.viewModelFactory(this, super.z());
            case 11: return JsonConverter.viewModelFactory(this, super.z());
            case 7: return JsonConverter.viewModelFactory(this, super.z());
            case 17: return JsonConverter.viewModelFactory(this, super.z());
            case 12: return JsonConverter.viewModelFactory(this, super.z());
            case 25: return JsonConverter.viewModelFactory(this, super.z());
            // Reached by any variant above 28 or below 0.
            default: return JsonConverter.viewModelFactory(this, super.z());
        }
    }
}
