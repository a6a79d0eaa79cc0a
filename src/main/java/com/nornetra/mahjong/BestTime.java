/*
 * Draws a best-time panel made of a background image and a timer-mode stroked label, each in its
 * own group added to the caller's group. The label group is added second, so the text draws over
 * the image. Both parts start hidden. setX and setY place the background and align the label to
 * it, and update replaces the text and reapplies the stored position, since the label width
 * changes with the text.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BestTime {
    private int x,y;
    private Group group,labelgroup;
    private Image backgroundimg;
    private FixedStrokeLabel label;
    private SharedVariables var;

    public int fontfix;
    /**
     * When true, setVisible hides both parts whatever it is asked.
     */
    public boolean hide;

    public BestTime(SharedVariables mvar, Group mgroup) {
        var = mvar;

        group = new Group();
        mgroup.addActor(group);
        labelgroup = new Group();
        mgroup.addActor(labelgroup);

        backgroundimg = new Image(var.file.gameatlas.findRegion("besttime"));
        group.addActor(backgroundimg);
        backgroundimg.setZIndex(1);
        backgroundimg.setVisible(false);
        label = new FixedStrokeLabel("00:00:00", var.file.mainfontatlas, labelgroup);
        label.setColor(0.99215686f, 0.6431373f, 0.24313726f, 1f);
        label.setStrokeColor(0,0,0,1f);
        label.setZIndex(10);
        label.timermode = true;
        label.setVisible(false);
    }

    public void update(String tstr) {
        label.setText(tstr, var.file.mainfontatlas, labelgroup);
        label.setColor(0.99215686f, 0.6431373f, 0.24313726f, 1f);
        label.setStrokeColor(0,0,0,1f);
        label.setZIndex(5);
        label.setAdjustX(0.05f);
        setX(x);
        setY(y);
    }

    public void setX(int mx) {
        x = mx;
        backgroundimg.setX(x);
        // Right-aligns the text at 92.5% of the background width. For example, x 100, width 200
        // and label width 60 give 100+185-60=225.
        label.setX((int) (x + backgroundimg.getWidth()*0.925f - label.getWidth()));
    }

    public void setY(int my) {
        y = my;
        backgroundimg.setY(y);
        // Centers the label vertically on the background.
        label.setY((int) (y + backgroundimg.getHeight()/2f - label.getHeight()/2f));
    }

    public int getY(){
        return (int) backgroundimg.getY();
    }

    public int getX(){
        return (int) backgroundimg.getX();
    }

    public int getWidth() {
        return (int) backgroundimg.getWidth();
    }

    public void setVisible(boolean seeme) {
        if ((hide) || (!seeme)) {
            backgroundimg.setVisible(false);
            if (label!=null) label.setVisible(false);
        }
        else {
            backgroundimg.setVisible(seeme);
            if (label != null) label.setVisible(seeme);
        }
    }
}
