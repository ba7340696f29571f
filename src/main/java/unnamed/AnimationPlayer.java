/*
 * Plays one sequence of a named animation by counting ticks. setFrame selects the sequence and
 * reads its looping flag and duration, advance counts one tick per call, and stopAt freezes the
 * count. The Animation is fetched by name on each use, which refreshes its cache access time.
 */
package unnamed;

public final class AnimationPlayer {

    public String animName;
    public ObjectList params;

    public int frameIndex;

    public int frameCount;
    public int elapsed;

    public boolean finished;

    private boolean running;
    private boolean looping;

    public AnimationPlayer(String name, boolean cache) {
        animName = name;
        if (cache) {
            Animation anim = getAnimation();
            // With cache set, every sequence's effects are triggered once with no params, so they
            // are fetched before playback.
            for (int i = 0, frameCount = anim.getFrameCount(); i < frameCount; i++) anim.triggerEffects(i, null);
        }
    }

    public final Animation getAnimation() {
        return Animation.getAnimation(animName);
    }

    /**
     * Keys and values alternate in params, the layout that Animation.translate reads.
     */
    public final void addParam(String key, String value) {
        if (params == null) params = new ObjectList(4);
        params.add(key);
        params.add(value);
    }

    public final void clearParams() {
        params = null;
    }

    public final void setFrame(int frameIndex) {
        this.frameIndex = frameIndex;
        Animation anim = getAnimation();
        anim.triggerEffects(frameIndex, params);
        looping = anim.isLooping(this.frameIndex);
        frameCount = anim.getDuration(this.frameIndex);
        elapsed = 0;
        running = true;
    }

    public final void refresh() {
        getAnimation().triggerEffects(frameIndex, params);
    }

    public final void stopAt(int elapsed) {
        running = false;
        this.elapsed = elapsed;
    }

    /**
     * Before any setFrame, or after stopAt, nothing changes. A non-looping duration of 3 returns
     * true on the third call and on every later call. Looping rewinds to 0 only when the duration
     * exceeds 1; otherwise elapsed keeps growing and never finishes.
     */
    public final boolean advance() {
        finished = false;
        if (running && ++elapsed >= frameCount) {
            if (looping) {
                if (frameCount > 1) elapsed = 0;
            } else finished = true;
        }
        return finished;
    }

}
