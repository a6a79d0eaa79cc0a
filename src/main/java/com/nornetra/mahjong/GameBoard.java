package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Board of 16 columns, 8 rows and 5 layers, with every grid array indexed [z][x][y]. y grows
 * upward on screen, since makeActor places row y at starty + yoff * y.
 */
public class GameBoard {
    public static final int maxx = 16;
    public static final int maxy = 8;
    public static final int maxz = 5;
    public int tilesingame;
    /**
     * In a cell's val, 999 means empty, 998 means a tile with no face yet, and 0 to 43 is a face.
     * mx shifts the tile half a column right, my shifts it half a row down.
     */
    public BoardPos[][][] pos;
    public BoardPos[][][] temppos;
    public int[][][] workpos;
    public Image[][][] tile;
    public Image[][][] shade;
    private Group[] group;
    private Group[] shadegroup;
    public BoardPos[] filrand;
    public int[] randtile;
    private Random boardrandom;
    private SharedVariables var;
    private boolean iconmode;
    private Image timage;
    public int xoff;
    public int yoff;
    public int lxadj;
    public int lyadj;
    private int w;
    private int h;
    public int tw;
    public int th;
    public int startx;
    public int starty;

    public GameBoard (SharedVariables svar, Group argroup, boolean aicon)
    {
        //Init tile arrays
        pos = new BoardPos[maxz][maxx][maxy];
        temppos = new BoardPos[maxz][maxx][maxy];
        workpos = new int[maxz][maxx][maxy];
        tile = new Image[maxz][maxx][maxy];
        shade = new Image[maxz][maxx][maxy];
        group = new Group[maxz];
        shadegroup = new Group[maxz];
        filrand = new BoardPos[4 * SharedVariables.numtiles];
        randtile = new int [SharedVariables.numtiles];
        boardrandom = new Random();

        var = svar;
        iconmode = aicon;

        //Build tile arrays
        for (int x = 0; x < maxx; x++)
            for (int y = 0; y < maxy; y++)
                for (int z = 0; z < maxz; z++)
                {
                    pos[z][x][y] = new BoardPos();
                    temppos[z][x][y] = new BoardPos();
                }

        //Initialize Rand data
        for (int r = 0; r < SharedVariables.numtiles * 4; r++)
            filrand[r] = new BoardPos();

        //Create new tile layer group
        for (int z = 0; z < maxz; z++)
        {
            //Create new group of tiles and add it to stage
            shadegroup[z] = new Group();
            // The shade group is added before the tile group of the same layer, so shades draw
            // beneath those tiles. Later layers draw above earlier ones.
            argroup.addActor(shadegroup[z]);    //Pass in the stage/group
            group[z] = new Group();
            argroup.addActor(group[z]);

            //Check if icon tiles and if so shrink groups
            if (iconmode)
            {
                group[z].setScale(Menu.previewscale, Menu.previewscale);
                shadegroup[z].setScale(Menu.previewscale, Menu.previewscale);
            }
        }

        // reset must run after the BoardPos cells above are created, because it writes into them.
        reset();

        //Get tile sizes to build offsets
        timage = new Image(var.file.tileatlas.findRegion("1"));
        // Tiles are spaced closer than their size so they overlap. With a tile width of 100, xoff
        // is 90 and lxadj is -11, so each higher layer moves 11 pixels left.
        xoff = (int) (timage.getWidth() * 0.9f);
        yoff = (int) (timage.getHeight() * 0.87f);
        lxadj = -(int) (timage.getWidth() * 0.11f);    //Offset for levels
        lyadj = (int) (timage.getHeight() * 0.13);   //Offset for levels
        // The span covers 16 columns and 8 rows: one full tile plus 15 column steps, and one plus
        // 7 row steps.
        w = (int) (timage.getWidth() + (xoff * 15));
        h = (int) (timage.getHeight() + (yoff * 7));
        tw = (int) timage.getWidth();
        th = (int) timage.getHeight();

        //Place group in center of screen and build random number seed
        if (!iconmode)
        {
            //Normal mode
            startx = (var.width / 2) - (w / 2);
            starty = (var.height / 2) - (h / 2);
        }
        else
        {
            //icon mode
            startx = 0;
            starty = 0;
        }
        // Icon mode uses a fixed seed so the preview board comes out the same every time.
        if (!iconmode)
            boardrandom = new Random(System.currentTimeMillis());
        else
            boardrandom = new Random(0);
        timage.remove();
    }

    /**
     * setX and setY move every layer group together, so group 0 gives the board position.
     */
    public int getX ()
    {
        return ((int) group[0].getX());
    }

    public int getY ()
    {
        return ((int) group[0].getY());
    }

    /**
     * In icon mode the groups are scaled to 0.4, so the reported size is scaled to match.
     */
    public int getWidth()
    {
        if (!iconmode)
           return(w);
        else
            return((int)(w * Menu.previewscale));
    }

    public int getHeight()
    {
        if (!iconmode)
           return(h);
        else
            return((int)(h * Menu.previewscale));
    }

    public void reset()
    {
        //Clear position storage array
        for (int x = 0; x < maxx; x++)
            for (int y = 0; y < maxy; y++)
                for (int z = 0; z < maxz; z++)
                {
                    pos[z][x][y].val = BoardPos.empty;
                    pos[z][x][y].mx = false;
                    pos[z][x][y].my = false;
                    temppos[z][x][y].val = BoardPos.empty;
                    temppos[z][x][y].mx = false;
                    temppos[z][x][y].my = false;
                    workpos[z][x][y] = BoardPos.empty;

                    //Clear tile and shade layers
                    if (tile[z][x][y] != null)
                    {
                        tile[z][x][y].remove();
                        tile[z][x][y] = null;
                    }
                    if (shade[z][x][y] != null)
                    {
                        shade[z][x][y].remove();
                        shade[z][x][y] = null;
                    }
                }
    }

    public void load(int number)
    {
        //Open level data file and read the layout into pos
        reset();
        String levelname = "" + number;
        char cval;
        int charnum, lx, ly, lz;
        String inline;  //Line read from file

        //Load puzzle data
        tilesingame = 0;
        // If reading fails, the trace is printed and the board keeps whatever rows were already
        // read.
        BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal("data/puzzles/" + levelname + ".txt").read()));
        try {
            for (lz = 0; lz < maxz; lz++)
            {
                // Each layer is 9 lines. The first 8 are rows, with the first line mapping to y =
                // 7. The ninth line is read but ignored.
                for (ly = 0; ly < 9; ly++)
                {
                   inline = reader.readLine();  //Read data line
                   charnum = 0;
                   if (ly != 8)
                   {
                      // Each row line must hold all 16 entries. '-' and 'x' take one character;
                      // any other tile code takes two.
                      for (lx = 0; lx < maxx; lx++)
                      {
                         cval = inline.charAt(charnum);
                         if ((cval == '-') || (cval == 'x'))
                         {
                             if (cval == '-')
                                pos[lz][lx][7 - ly].val = BoardPos.empty;
                             else
                             {
                                pos[lz][lx][7 - ly].val = BoardPos.filler;
                                tilesingame++;
                             }
                             pos[lz][lx][7 - ly].mx = false;
                             pos[lz][lx][7 - ly].my = false;
                         }
                         else
                         {
                             // Any character other than '-' or 'x' counts as a tile. Only 'D', 'R'
                             // and 'B' set shifts; reset has already cleared the flags for other
                             // codes.
                             pos[lz][lx][7 - ly].val = BoardPos.filler;
                             tilesingame++;
                             if (cval == 'D')  //Full Down
                             {
                                pos[lz][lx][7 - ly].mx = false;
                                pos[lz][lx][7 - ly].my = true;
                             }
                             if (cval == 'R')  //Full Right
                             {
                                pos[lz][lx][7 - ly].mx = true;
                                pos[lz][lx][7 - ly].my = false;
                             }
                             if (cval == 'B')  //Both Right and Down
                             {
                                pos[lz][lx][7 - ly].mx = true;
                                pos[lz][lx][7 - ly].my = true;
                             }
                             //Tile entries take two characters
                             charnum++;
                         }
                         charnum++;
                      }
                   }
                }
            }
            reader.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        //Data error checks
        if (!iconmode)
        {
           // Tiles are dealt in pairs, so an odd count can never be fully assigned.
           if ((tilesingame % 2) != 0)
               System.out.println("ERROR : ODD NUMBER OF TILES IN LAYOUT");
           // filrand holds 4 * 44 = 176 slots, one per tile, so a larger layout cannot be dealt.
           if (tilesingame > 176)
               System.out.println("ERROR : TOO MANY TILES IN LAYOUT");
        }

        //Create valid solutions
        if (!iconmode)
        {
            //In normal game loop until a good board is generated
            while (fillBoard() != 0)
            {
            }
        }
        else
        {
            //Try once for icon mode
            if (fillBoard() != 0)
            {
                //Reset and fill randomly for menu
                boardrandom = new Random(0);
                // fillBoard reseeds with 0 in icon mode, so retrying would repeat the same
                // failure. Instead, faces are scattered at random and may not pair up.
                for (lz = 0; lz < maxz; lz++)
                    for (lx = 0; lx < maxx; lx++)
                        for (ly = 0; ly < maxy; ly++)
                            if (pos[lz][lx][ly].val == BoardPos.filler)
                                pos[lz][lx][ly].val = boardrandom.nextInt(SharedVariables.numtiles);
            }
        }
    }

    /**
     * Assumes every occupied cell already holds a face from 0 to 43.
     */
    private void countTiles()
    {
        int[] tcount = new int[SharedVariables.numtiles];
        for (int t = 0; t < SharedVariables.numtiles; t++)
            tcount[t] = 0;
        for (int z = 0; z < maxz; z++)
            for (int y = 0; y < maxy; y++)
                for (int x = 0; x < maxx; x++)
                    if (pos[z][x][y].val != BoardPos.empty)
                    {
                        tcount[pos[z][x][y].val] ++;
                    }
        for (int t = 0; t < SharedVariables.numtiles; t++)
            System.out.println(t + " - " + tcount[t]);
    }

    /**
     * Builds a board that can be cleared by dealing faces in reverse. It repeatedly takes two
     * open, unassigned tiles, gives them the same face, removes them from temppos and recomputes
     * openness. Removing the pairs in that order always clears the board. Returns 0 on success; on
     * failure pos is left untouched.
     */
    private int fillBoard()
    {
        //Generates a valid board. Returns 0 if a valid board could be generated
        //A valid board means no tiles are stacked directly on top of eachother
        //Reset random
        if (iconmode)
            boardrandom = new Random(0);

        //Copy pos to temppos
        for (int z = 0; z < maxz; z++)
            for (int y = 0; y < maxy; y++)
                for (int x = 0; x < maxx; x++)
                {
                    temppos[z][x][y].val = pos[z][x][y].val;
                    temppos[z][x][y].mx = pos[z][x][y].mx;
                    temppos[z][x][y].my = pos[z][x][y].my;
                }

        //Clear randtile array one for each tile.
        for (int za = 0; za < SharedVariables.numtiles; za++)
            randtile[za] = 0;

        //Init rand array to unused values needed for make sure we can place rand
        for (int f = 0; f < 176; f++)
            filrand[f].val = BoardPos.empty;

        //Create filrand array for all placed tiles on board
        int maxt = 0;
        for (int z = 0; z < maxz; z++)
            for (int y = 0; y < maxy; y++)
                for (int x = 0; x < maxx; x++)
                    if (pos[z][x][y].val != BoardPos.empty)
                {
                    filrand[maxt].val = BoardPos.filler;
                    filrand[maxt].mx = pos[z][x][y].mx;
                    filrand[maxt].my = pos[z][x][y].my;
                    filrand[maxt].fz = z;
                    filrand[maxt].fx = x;
                    filrand[maxt].fy = y;
                    filrand[maxt].open = isOpen(pos, z, x, y);
                    maxt ++;

                    //Init work array for storing tiles added when generating board
                    workpos[z][x][y] = BoardPos.empty;
                }

        // These start at 1 and 2 only so the loop runs once. The real counts are taken inside the
        // loop.
        int unass = 1;  //Number of unassigned tiles
        int opennum = 2;    //Number of unassigned open tiles
        int n1 = 0, n2 = 0, newtile = 0;
        // The loop stops when every tile has a face, or when fewer than two tiles are open. In the
        // second case unass stays above 0 and the attempt fails.
        while ((unass != 0) && (opennum > 1))
        {
            opennum = 0;
            unass = 0;
            for (int t = 0; t < maxt; t++)
                if (filrand[t].val != BoardPos.empty)
                {
                    unass ++;
                    if (filrand[t].open)
                        opennum++;
                }
            if ((unass != 0) && (opennum > 1)) //Place a pair while tiles remain and at least two are open
            {
                //Get a random open tile twice to add to the board
                n1 = getRandomOpen(maxt);
                n2 = n1;
                // This cannot spin forever, because the guard above ensures at least two open
                // unassigned entries.
                while (n2 == n1)
                    n2 = getRandomOpen(maxt);
                newtile = getRandomTile();

                //Add random tiles to workarray
                workpos[filrand[n1].fz][filrand[n1].fx][filrand[n1].fy] = newtile;
                workpos[filrand[n2].fz][filrand[n2].fx][filrand[n2].fy] = newtile;

                //Remove tiles from My Internal arrays
                filrand[n1].val = BoardPos.empty;
                filrand[n2].val = BoardPos.empty;
                filrand[n1].open = false;
                filrand[n2].open = false;
                temppos[filrand[n1].fz][filrand[n1].fx][filrand[n1].fy].val = BoardPos.empty;
                temppos[filrand[n1].fz][filrand[n1].fx][filrand[n1].fy].mx = false;
                temppos[filrand[n1].fz][filrand[n1].fx][filrand[n1].fy].my = false;
                temppos[filrand[n2].fz][filrand[n2].fx][filrand[n2].fy].val = BoardPos.empty;
                temppos[filrand[n2].fz][filrand[n2].fx][filrand[n2].fy].mx = false;
                temppos[filrand[n2].fz][filrand[n2].fx][filrand[n2].fy].my = false;
            }
            //Recompute open state on the reduced board
            for (int t = 0; t < maxt; t++)
                filrand[t].open = isOpen(temppos, filrand[t].fz, filrand[t].fx, filrand[t].fy);
        }

        //Check if we have stacked tiles via layers and incremented unass
        if (!iconmode)
        {
            // In normal mode, an attempt is also rejected when a face sits directly on the same
            // face in the layer below. Success means unass is 0, and only then is workpos copied
            // into pos. The mx and my flags are kept from pos.
            for (int z = 0; z < maxz - 1; z ++)
                for (int y = 0; y < maxy; y++)
                    for (int x = 0; x < maxx; x++)
                    {
                        if ((workpos[z][x][y] != BoardPos.empty) && (workpos[z][x][y] == workpos[z + 1][x][y]))
                            unass = 999;
                    }
        }

        //If unass is still 0 we have a valid board write work array over pos
        if (unass == 0)
            for (int z = 0; z < maxz; z++)
                for (int y = 0; y < maxy; y++)
                    for (int x = 0; x < maxx; x++)
                        pos[z][x][y].val = workpos[z][x][y];

        //Return result for rebuild
        return(unass);
    }

    /**
     * Each face is handed out at most twice, so it covers two pairs. maxval is tilesingame / 4
     * rounded up: 144 tiles give 36 faces and 146 give 37. That always leaves enough pair slots
     * for tilesingame / 2 pairs, so the loop ends.
     */
    public int getRandomTile()
    {
        //Returns a random tile number; each number is returned at most twice (four tiles)
        int randval;
        boolean foundr = false;
        int retval = SharedVariables.numtiles;

        // With at most 176 tiles, maxval stays at or below 44, the size of randtile.
        int maxval = tilesingame / 4;
        if (tilesingame % 4 != 0)
            maxval ++;
        if (iconmode)
            maxval = SharedVariables.numtiles;

        while (!foundr)
        {
            randval = boardrandom.nextInt(maxval);
            if (randtile[randval] < 2)
            {
                foundr = true;
                randtile[randval]++;
                retval = randval;
            }
        }

        return(retval);
    }

    /**
     * Draws indexes below max at random until one is open and unassigned. The caller must ensure
     * such an entry exists, or this never returns.
     */
    public int getRandomOpen(int max)
    {
        //Returns a random tile that is marked open
        int randval;
        boolean foundr = false;
        int retval = max;
        while (!foundr)
        {
            randval = boardrandom.nextInt(max);
            if ((filrand[randval].open) && (filrand[randval].val != BoardPos.empty))
            {
                foundr = true;
                retval = randval;
            }
        }
        return(retval);
    }

    /**
     * A tile is free when nothing rests on it and at least one side is clear. Columns 0 and 15
     * have no outer neighbour, so only the layer above is checked for them. Every neighbour access
     * is guarded against the grid edges.
     */
    public boolean isOpen(BoardPos[][][] mypos, int oz, int ox, int oy)
    {
        //Returns true if the tile can be removed from the board
        boolean iopen = false;
        if (mypos[oz][ox][oy].val != BoardPos.empty)
        {
            if ((ox != 0) && (ox != 15))
            {
                if ((mypos[oz][ox - 1][oy].val == BoardPos.empty) || (mypos[oz][ox + 1][oy].val == BoardPos.empty))
                {
                    //Tile is open if nothing lies on it
                    if (oz != maxz - 1)
                    {
                        if (mypos[oz + 1][ox][oy].val == BoardPos.empty)
                            iopen = true;
                    }
                    else
                        iopen = true;
                }

                //Check if tile is blocked by down-shifted tiles on the same layer
                if (iopen)
                {
                    if (oy != maxy - 1)
                    {
                        // A tile with my set in row oy + 1 is drawn half a row lower, so it
                        // overlaps row oy. These checks treat such tiles as neighbours of this
                        // one.
                        if (mypos[oz][ox - 1][oy + 1].my)  //If Down on top blocks
                            if (mypos[oz][ox][oy + 1].val != BoardPos.empty) //If Tile is on top
                                iopen = false;
                        if ((mypos[oz][ox - 1][oy].val != BoardPos.empty)) //If tile has something on it
                            if (mypos[oz][ox + 1][oy + 1].my) //tile above to the right is down
                                iopen = false;
                        if ((mypos[oz][ox - 1][oy + 1].my) && (mypos[oz][ox + 1][oy + 1].my))
                            iopen = false;
                    }
                }

                //Layer checks
                if (iopen)
                {
                    if ((oz != maxz - 1) && (oy != maxy - 1))
                    {
                        if (mypos[oz + 1][ox][oy + 1].my)
                            iopen = false;
                        if ((mypos[oz + 1][ox - 1][oy + 1].mx) && (mypos[oz + 1][ox - 1][oy + 1].my)) //Tile above left
                            iopen = false;
                    }
                }

                //Check for a right-shifted tile on the layer above, one column to the left
                if (iopen)
                {
                    // A tile with mx set in column ox - 1 on the layer above is drawn half a
                    // column right, so it covers part of this tile.
                    if ((ox != 0) && (oz != maxz - 1))
                    {
                        if ((mypos[oz + 1][ox - 1][oy].val != BoardPos.empty) && (mypos[oz + 1][ox - 1][oy].mx))
                            if ((!mypos[oz + 1][ox - 1][oy].mx) || (!mypos[oz][ox][oy].mx)) //Blocked unless this tile is shifted right as well
                                iopen = false;
                    }
                }

                //Block from top or right blocking tile
                if (iopen)
                {
                    if ((oz != maxz - 1) && (mypos[oz + 1][ox][oy].val != BoardPos.empty))
                        iopen = false;

                    //Look for block on layer above tile on the right of upper tile
                    if ((oz != maxz - 1) && (ox != 15) && (mypos[oz][ox][oy].mx) && (!mypos[oz][ox][oy].my))
                    {
                        if (mypos[oz + 1][ox + 1][oy].val != BoardPos.empty)
                            if (!mypos[oz + 1][ox + 1][oy].mx)
                               if ((oy == maxy - 1) || (!mypos[oz + 1][ox][oy + 1].my))
                                  iopen = false;
                    }
                }
            }
            else
            {
                //Edge column: a tile on the top layer is always free
                if (oz == maxz - 1)
                    iopen = true;
                else
                {
                    // On an edge column below the top layer, the tile starts free and each
                    // covering case below can block it.
                    iopen = true;
                    //See if there is a tile above me
                    if (oz != maxz - 1)
                        if (mypos[oz + 1][ox][oy].val != BoardPos.empty)
                            iopen = false;

                    //Check for a down-shifted tile on the layer above in the next row
                    if (oy != maxy - 1)
                        if (mypos[oz + 1][ox][oy + 1].val != BoardPos.empty)
                            if (mypos[oz + 1][ox][oy + 1].my)
                                iopen = false;

                    //See if there is a right and down shifted tile on the layer above, one column to the left
                    if ((ox != 0) && (oy != maxy - 1) && (oz != maxz - 1))
                    {
                        if (mypos[oz + 1][ox - 1][oy + 1].val != BoardPos.empty)
                            if ((mypos[oz + 1][ox - 1][oy + 1].mx) && (mypos[oz + 1][ox - 1][oy + 1].my))
                                iopen = false;
                    }

                    //See if there is a right-shifted tile on the layer above, one column to the left
                    if ((ox != 0) && (oz != maxz - 1))
                    {
                        if (mypos[oz + 1][ox - 1][oy].val != BoardPos.empty)
                            if (mypos[oz + 1][ox - 1][oy].mx)
                                                                    iopen = false;
                    }

                    if (iopen)
                    {
                        //Check for blocked back with layer above and to the right
                        if ((oz != maxz - 1) && (ox != 15))
                            if ((mypos[oz][ox][oy].mx) && (!mypos[oz][ox][oy].my))
                                //Right-shifted but not down-shifted
                            {
                                if (mypos[oz + 1][ox + 1][oy].val != BoardPos.empty)
                                    if (!mypos[oz + 1][ox + 1][oy].mx)
                                        if ((oy == maxy - 1) || (!mypos[oz + 1][ox][oy + 1].my)) //Tile above to the right
                                            iopen = false;
                            }
                    }
                }
            }
        }
        return(iopen);
    }

    /**
     * Every tile actor has a matching shade, because makeActor always creates both.
     */
    public void setDark()
    {
        //Darken all tiles in the layout
        float col = 0.6f;
        for (int x = 0; x < maxx; x++)
            for (int y = 0; y < maxy; y++)
                for (int z = 0; z < maxz; z++)
                    if (tile[z][x][y] != null)
                    {
                        tile[z][x][y].setColor(col, col, col, 1);
                        shade[z][x][y].setColor(col, col, col, 1);
                    }
    }

    public void loadActors()
    {
        //Creates tile actors for pos layout
        for (int x = 0; x < maxx; x++)
            for (int y = 0; y < maxy; y++)
                for (int z = 0; z < maxz; z++)
                    if (pos[z][x][y].val != BoardPos.empty)
                    {
                        makeActor(z, x, y, pos[z][x][y].val, false);
                    }

        //Set undo tiles to be hidden
        if (!iconmode)
        {
           if (var.maingame.undoindex != 0)
              for (int ux = 0; ux < var.maingame.undoindex; ux++)
              {
                  // The stored shifts are put back only so the hidden actor is placed correctly.
                  // They are cleared again right after makeActor.
                  pos[var.maingame.umove[ux].first.fz][var.maingame.umove[ux].first.fx][var.maingame.umove[ux].first.fy].mx = var.maingame.umove[ux].first.mx;
                  pos[var.maingame.umove[ux].first.fz][var.maingame.umove[ux].first.fx][var.maingame.umove[ux].first.fy].my = var.maingame.umove[ux].first.my;
                  makeActor(var.maingame.umove[ux].first.fz, var.maingame.umove[ux].first.fx, var.maingame.umove[ux].first.fy, var.maingame.umove[ux].first.val, true);
                  pos[var.maingame.umove[ux].first.fz][var.maingame.umove[ux].first.fx][var.maingame.umove[ux].first.fy].mx = false;
                  pos[var.maingame.umove[ux].first.fz][var.maingame.umove[ux].first.fx][var.maingame.umove[ux].first.fy].my = false;

                  pos[var.maingame.umove[ux].second.fz][var.maingame.umove[ux].second.fx][var.maingame.umove[ux].second.fy].mx = var.maingame.umove[ux].second.mx;
                  pos[var.maingame.umove[ux].second.fz][var.maingame.umove[ux].second.fx][var.maingame.umove[ux].second.fy].my = var.maingame.umove[ux].second.my;
                  makeActor(var.maingame.umove[ux].second.fz, var.maingame.umove[ux].second.fx, var.maingame.umove[ux].second.fy, var.maingame.umove[ux].second.val, true);
                  pos[var.maingame.umove[ux].second.fz][var.maingame.umove[ux].second.fx][var.maingame.umove[ux].second.fy].mx = false;
                  pos[var.maingame.umove[ux].second.fz][var.maingame.umove[ux].second.fx][var.maingame.umove[ux].second.fy].my = false;
              }
        }

        //Fix ZOrder
        for (int z = 0; z < maxz; z++)
            for (int y = maxy - 1; y > -1; y--)
                for (int x = 0; x < maxx; x++)
                {
                    // Lower rows get higher indexes and draw over the rows behind them. Example: z
                    // = 1, x = 3, y = 2 gives 128 + 6 * 16 + 3 = 227. Each layer is its own group,
                    // and libGDX places any index past the child count last.
                    if ((tile[z][x][y] != null) && (!pos[z][x][y].my))
                        tile[z][x][y].setZIndex((z * (maxx * maxy)) + ((maxy - y) * maxx) + x);

                    //Check down-shifted tile in the row above
                    if (y != maxy - 1)
                    {
                        // A tile with my set is skipped by the statement above and ordered here,
                        // relative to the row it overlaps. Here my set is taken to mean an actor
                        // exists at that cell.
                        if (pos[z][x][y + 1].my)
                        {
                            if (x != 0)
                            {
                                if (tile[z][x - 1][y + 1] == null)
                                    if (y < 2)
                                        //Down-shifted tile near the bottom rows
                                        tile[z][x][y + 1].setZIndex((Math.max(z - 1, 0) * (maxx * maxy)) + x);
                                    else
                                        tile[z][x][y + 1].setZIndex((z * (maxx * maxy)) + ((maxy - y - 2) * maxx) + x);
                                else
                                    tile[z][x][y + 1].setZIndex((z * (maxx * maxy)) + ((maxy - y + 1) * maxx) + x);
                            }
                            else
                                //Clear Left side
                                tile[z][x][y + 1].setZIndex((z * (maxx * maxy)) + ((maxy - y + 1) * maxx) + x);
                        }
                    }
                }
        // Hints are prepared only after all actors exist.
        if (!iconmode)
            //Prepare hints for the new layout
            var.maingame.prepHints();
    }

    /**
     * Any existing actor at this cell is removed first, so a group never holds two actors for one
     * cell.
     */
    public void makeActor(int z, int x, int y, int myval, boolean hide)
    {
        if (shade[z][x][y] != null)
           shade[z][x][y].remove();
        shade[z][x][y] = new Image(var.file.tileatlas.findRegion("tileshade"));
        shadegroup[z].addActor(shade[z][x][y]);
        shade[z][x][y].setVisible(true);

        //Default tile
        if (tile[z][x][y] != null)
           tile[z][x][y].remove();
        // Faces 0 to 43 map to atlas regions "1" to "44".
        String astring = "" + (myval + 1);
        tile[z][x][y] = new Image(var.file.tileatlas.findRegion(astring));
        group[z].addActor(tile[z][x][y]);
        tile[z][x][y].setVisible(true);

        //Add Movability
        if (!pos[z][x][y].mx)
            tile[z][x][y].setX(startx + (xoff * x) + (lxadj * z));
        else
            tile[z][x][y].setX(startx + (xoff * x) + (lxadj * z) + (xoff / 2));
        // Example: with startx 0, xoff 90 and lxadj -11, a tile at x = 2, z = 1 with mx set lands
        // at 180 - 11 + 45 = 214.
        if (!pos[z][x][y].my)
            tile[z][x][y].setY(starty + (yoff * y) + (lyadj * z));
        else
            tile[z][x][y].setY(starty + (yoff * y) + (lyadj * z) - (yoff / 2));

        //Add shade
        shade[z][x][y].setX(tile[z][x][y].getX() + tile[z][x][y].getWidth() - shade[z][x][y].getWidth());
        // The shade is aligned to the tile's right edge, set on the line above, and shares its
        // bottom.
        shade[z][x][y].setY(tile[z][x][y].getY());

        //Force Tile color
        if (hide)
        {
            // Hidden tiles keep their actors but are fully transparent.
            shade[z][x][y].setColor(1, 1, 1, 0);
            tile[z][x][y].setColor(1, 1, 1, 0);
        }
    }

    public void print()
    {
        //Prints the current board to the console
        for (int pz = 0; pz < maxz; pz++)
        {
            for (int py = maxy - 1; py > -1; py--)
            {
                for (int px = 0; px < maxx; px++)
                    if (pos[pz][px][py].val == BoardPos.empty)
                        System.out.print("-");
                    else
                        System.out.print("X");
                System.out.println("");
            }
            System.out.println("\n");
        }
    }

    public void setX(int x)
    {
        for (int hz = 0; hz < maxz; hz++)
        {
            group[hz].setX(x);
            shadegroup[hz].setX(x);
        }
    }

    public void setY(int y)
    {
        for (int hz = 0; hz < maxz; hz++)
        {
            group[hz].setY(y);
            shadegroup[hz].setY(y);
        }
    }

    public void setVisible(boolean seeme)
    {
        for (int hz = 0; hz < maxz; hz++)
        {
            group[hz].setVisible(seeme);
            shadegroup[hz].setVisible(seeme);
        }
    }
}
