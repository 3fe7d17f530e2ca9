/*
 * Recycles a scrolling comment TextView in one lane of a DanmuView each time its animation ends.
 * It restarts the view with a fresh translate animation. It then either feeds the next comment
 * from the shared danmu list into the same lane, or marks the lane free. Once every lane is free,
 * it rewinds the shared index and calls showDanmu to replay from the start.
 */
package com.solmera.who.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.solmera.who.model.AnonyCommentModel;

class DanmuAnimationListener implements Animation.AnimationListener
{

    final DanmuView danmuView;
    final TextView textView;
    final int itemWidth;
    final int speed;
    final int row;

    /**
     * i, j and k become itemWidth, speed and row, in that order.
     */
    DanmuAnimationListener(DanmuView danmuview, TextView textview, int i, int j, int k)
    {
        danmuView = danmuview;
        textView = textview;
        itemWidth = i;
        speed = j;
        row = k;
    }

    public void onAnimationEnd(Animation animation)
    {
        boolean flag = true;
        // Fourth argument to createTranslateAnimation; itemWidth 200 and speed 100 give (200 +
        // 100) * 6 = 1800.
        int i = (itemWidth + speed) * 6;
        textView.clearAnimation();
        textView.startAnimation(danmuView.createTranslateAnimation(textView, itemWidth, -speed, i, row));
        if(danmuView.currentIndex < danmuView.getDanmuContent().size() - 1)
        {
            // The pre-increment advances the index that all lanes share, so each comment is
            // claimed by only one lane.
            AnonyCommentModel anonycommentmodel = (AnonyCommentModel)danmuView.getDanmuContent().get(++danmuView.currentIndex);
            int j;
            // Text size grows with likes: 0 or 1 like gives 16, exactly 2 gives 19, and 3 or more
            // gives 22.
            if(anonycommentmodel.like_count < 2)
                j = 16;
            else
            if(anonycommentmodel.like_count < 3)
                j = 19;
            else
                j = 22;
            danmuView.addDanmu(textView.getContext(), row, (new StringBuilder()).append(anonycommentmodel.msg.toString()).append("-").append(anonycommentmodel.getShowName()).toString(), j, danmuView.laneDelay);
            danmuView.checkLoadMore();
        }
        else
        {
            danmuView.laneFree[row] = flag;
            if(danmuView.getDanmuContent().size() != 0)
            {
                int k = 0;
                do
                {
                    if(k >= danmuView.laneFree.length)
                        break;
                    if(!danmuView.laneFree[k])
                    {
                        flag = false;
                        break;
                    }
                    k++;
                } while(true);
                if(flag)
                {
                    danmuView.currentIndex = -1;
                    danmuView.showDanmu();
                }
            }
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        textView.setVisibility(View.VISIBLE);
    }
}
