package app.fennetia.sdk.shower;

import app.fennetia.sdk.story.StoryResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One step of a story: run() plays it and reports its result, stop() draws it as reached.
 */
public abstract class StoryController {
    /**
     * onResult gets the user's choice once the step has played. stop() takes no callback, so it
     * reports no result.
     */
    public abstract void run(Function1<? super StoryResult, Unit> onResult);

    public abstract void stop();
}
