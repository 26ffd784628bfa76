/*
 * Runs a reversi-style game on an 8x8 board framed by wall cells, with extra walls placed at
 * random, for a human against the computer or, when cpuLevel is negative, for two humans. The
 * board lives in box as 0 empty, 1 black, -1 white and 5 wall; place applies a move, canMove tests
 * for any legal move, and show redraws the image grid and counters from box. Human moves arrive
 * through onClick and computer moves through cpuTask posted on handler; both flip turn, handle
 * passes and end the game with a dialog when neither side can move. The computer picks its move
 * with the mutually recursive mm_max and mm_min, which play moves into box and restore it from
 * box_saved at every level.
 */
package com.melnodor.wallreverse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{
    //盤面構造体
    ImageView[][] imgView = new ImageView[10][10];
    /**
     * Decoded once in onCreate; show picks one of these for each cell value.
     */
    Bitmap bmp_b,bmp_w,bmp_back,bmp_wall;

    //初期化
    int wallCount;
    /**
     * Compared against turn, which holds 1 or -1, so it is the human's color; the computer always
     * plays playerColor*-1.
     */
    int playerColor = 0;
    /**
     * Above 0 it caps the computer's search depth, 0 leaves the computer idle, and below 0 lets
     * clicks play both colors. Search levels index the third dimension of box_saved, which has
     * size 9, so levels run from 1 up to at most 8.
     */
    int cpuLevel;
    //盤面構造体
    int[][] box = new int[10][10];
    //探索用バッファ
    int[][][] box_saved = new int[10][10][9];
    /**
     * Black (1) moves first. 10 is set when the game ends, so it matches neither playerColor nor
     * its opposite.
     */
    int turn = 1;
    /**
     * Set by place to the number of cells written: the placed cell once for each capturing
     * direction plus each flipped stone. 0 means the move was illegal and box is unchanged; for
     * example, capturing one stone in one line gives 2, and one stone in each of two lines gives
     * 4.
     */
    int flipCount;
    /**
     * Stone counts filled by show for the counters; checkwin keeps its own local counts instead.
     */
    int w_num;
    int b_num;
    /**
     * Written by mm_max only at the root level and only on a strict improvement, then read by
     * cpuTask to play the chosen move.
     */
    int best_x;
    int best_y;
    //盤面の評価値
    int[][] box_v = {{0,0,0,0,0,0,0,0,0,0},
            {0,70,-17,20,10,10,20,-17,70,0},
            {0,-17,-30,-7,-7,-7,-7,-30,-17,0},
            {0,20,-7,3,-2,-2,3,-7,20,0},
            {0,10,-7,-2,-1,-1,-2,-7,10,0},
            {0,10,-7,-2,-1,-1,-2,-7,10,0},
            {0,20,-7,3,-2,-2,3,-7,20,0},
            {0,-17,-30,-7,-7,-7,-7,-30,-17,0},
            {0,70,-17,20,10,10,20,-17,70,0},
            {0,0,0,0,0,0,0,0,0,0},};

    /**
     * text1 and text2 show black's and white's counts; the _h views beside them hold the ▼ marker
     * for the side to move.
     */
    TextView textView1;
    TextView textView1_h;
    TextView textView2;
    TextView textView2_h;

    // Places a stone of the given color and flips captured stones; flipCount counts changed cells
    void place(int y,int x, int color){
        // Reset here, so callers must read flipCount straight after the call; any later place,
        // including those inside the search, overwrites it.
        flipCount = 0;
        // A stone or wall in the cell leaves box and flipCount untouched, which is how clicks on
        // the frame or on an occupied cell are rejected.
        if(box[y][x] == 0){
            for(int dy=-1;dy<=1;dy++){
                for(int dx=-1;dx<=1;dx++){
                    if(dy != 0 || dx != 0){
                        boolean flag = false;
                        int scanX = x;
                        int scanY = y;
                        // Walks outward one cell per step; a run of opponent stones sets flag, and
                        // the first own stone after that run closes a capture.
                        while(true){
                            scanY += dy;
                            scanX += dx;
                            // An empty cell or a wall ends this direction with nothing captured.
                            if(
                                    scanY<0 ||
                                            scanX<0 ||
                                            scanY>9 ||
                                            scanX>9 ||
                                            box[scanY][scanX]==0 ||
                                            box[scanY][scanX]==5
                                    )break;
                            if(box[scanY][scanX]==color*-1){
                                flag = true;
                            }else{
                                // Without flag the own stone is adjacent, so nothing lies between
                                // and this direction captures nothing.
                                if(flag){
                                    int tx = x;
                                    int ty = y;
                                    // Writes from the placed cell up to, but not including, the
                                    // closing own stone, so the placed cell is counted again in
                                    // each capturing direction.
                                    while(ty!=scanY || tx!=scanX){
                                        box[ty][tx] = color;
                                        ty += dy;
                                        tx += dx;
                                        flipCount++;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
    // Returns 1 if the given color has at least one legal move, otherwise 0
    int canMove(int color){
        // Uses the same walk as place but only reads box, returning 1 at the first empty inner
        // cell that would close a capture.
        for(int y=1;y<9;y++){
            for(int x=1;x<9;x++){
                if(box[y][x] == 0){
                    for(int dy=-1;dy<=1;dy++){
                        for(int dx=-1;dx<=1;dx++){
                            if(dy != 0 || dx != 0){
                                boolean flag = false;
                                int scanX = x;
                                int scanY = y;
                                while(true){
                                    scanY += dy;
                                    scanX += dx;
                                    if(
                                            scanY<0 ||
                                                    scanX<0 ||
                                                    scanY>9 ||
                                                    scanX>9 ||
                                                    box[scanY][scanX]==0 ||
                                                    box[scanY][scanX]==5
                                            )break;
                                    if(box[scanY][scanX]==color*-1){
                                        flag = true;
                                    }else{
                                        if(flag){
                                            // Reached only by a stone of color, since empty, wall
                                            // and opponent cells were handled above.
                                            if(box[scanY][scanX]==color)return 1;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Counts inner-cell stones and returns 3 when white has more, -3 when black has more and 9 on
     * a tie; cpuTask and onClick map these codes to end-of-game titles. For example, 30 white
     * against 28 black returns 3.
     */
    int checkwin(){
        int w_num=0;
        int b_num=0;
        for(int y=1;y<9;y++) {
            for(int x=1;x<9;x++) {
                if(box[y][x]==1)b_num++;
                else if(box[y][x]==-1)w_num++;
            }
        }
        if(w_num>b_num)return 3;
        else if(w_num < b_num)return -3;
        return 9;
    }
    // Max side of the alpha-beta search; box_saved keeps the board of each level for undoing moves
    int mm_max(int color, int level, int rootLevel, int alpha){
        // At the leaves, eval is used only when the search started at the full cap cpuLevel. A
        // shallower start means searchDepth saw fewer empties than cpuLevel, so the disc count
        // evalDiscs scores the end of the game. For example, with cpuLevel=4, 10 empties give eval
        // and 3 empties give evalDiscs.
        if(level == 0){
            // eval and evalDiscs score for the side opposite to their argument, and color is the
            // computer here, so they are given the opponent to score for the computer.
            if(rootLevel == cpuLevel)return eval(color*-1);
            return evalDiscs(color*-1);
        }
        // Snapshot this level's board. place() writes straight into box, and each child move must
        // be undone from this copy before the next one is tried.
        for(int y=1;y<9;y++){
            // Levels strictly decrease along a line of play, so no two calls active at once share
            // a slot of box_saved.
            for(int x=1;x<9;x++){
                box_saved[y][x][level] = box[y][x];
            }
        }
        // With no move the computer passes: the opponent searches one level down with -100000 as
        // its cutoff, and the result is clamped so it never goes below -100000. A pass uses up a
        // level just as a move does.
        if(canMove(color)==0){
            int beta = mm_min(color*-1,level-1,rootLevel,-100000);
            // Puts back this level's snapshot, so the caller sees box exactly as it was on entry.
            for(int cy=1;cy<9;cy++){
                for(int cx=1;cx<9;cx++){
                    box[cy][cx] = box_saved[cy][cx][level];
                }
            }
            if(beta<=-100000)return -100000;
            return beta;
        }
        // b is the best score so far; count records how many times it has improved.
        int b = -100000;
        int count = 0;
        for(int y=1;y<9;y++) {
            for (int x = 1; x < 9; x++) {
                if(box[y][x]==0) {
                    flipCount = 0;
                    place(y,x,color);
                    // Read right after place because the recursive calls below overwrite
                    // flipCount; a move that captured nothing left box unchanged, so it needs no
                    // restore.
                    if (flipCount > 0) {
                        int score;
                        // Until b has improved, the child gets -1000000 as its cutoff, which its
                        // running minimum would have to fall to before it prunes; afterwards it
                        // gets b and stops once a reply scores at or below b. For example, with
                        // b=15 a reply worth 10 makes the child return 10 at once, since this
                        // level keeps its 15 anyway.
                        if(count == 0)score = mm_min(color*-1,level-1,rootLevel,-1000000);
                        else score = mm_min(color*-1,level-1,rootLevel,b);
                        // Undoes the move and everything the child played, before the next
                        // candidate is placed.
                        for(int cy=1;cy<9;cy++){
                            for(int cx=1;cx<9;cx++){
                                box[cy][cx] = box_saved[cy][cx][level];
                            }
                        }
                        if(score > b){
                            count++;
                            // Strict improvement only, so among equal scores the first move in
                            // row-major scan order is kept.
                            if(level == rootLevel){best_y = y;best_x = x;}
                            b = score;
                        }
                        // alpha is the lowest score the min parent already holds; once b reaches
                        // it the parent will not choose this line, so the remaining moves are
                        // skipped. At the root alpha is 100000, so a cutoff there needs b to reach
                        // 100000.
                        if(alpha <= b)return b;
                    }
                }
            }
        }
        return b;
    }
    // Min side of the alpha-beta search
    int mm_min(int color, int level, int rootLevel, int beta){
        // color here is the computer's opponent, so it is passed unchanged to score for the
        // computer.
        if(level == 0){
            if(rootLevel == cpuLevel)return eval(color);
            return evalDiscs(color);
        }
        for(int y=1;y<9;y++){
            for(int x=1;x<9;x++){
                box_saved[y][x][level] = box[y][x];
            }
        }
        // When the opponent must pass, the computer moves again one level down with 1000000 as its
        // cutoff, and the result is capped at 100000.
        if(canMove(color)==0){
            int alpha = mm_max(color*-1,level-1,rootLevel,1000000);
            for(int cy=1;cy<9;cy++){
                for(int cx=1;cx<9;cx++){
                    box[cy][cx] = box_saved[cy][cx][level];
                }
            }
            if(alpha>=100000)return 100000;
            return alpha;
        }
        // a is the lowest score so far; a reply must score below it to count as an improvement.
        int a = 100000;
        int count = 0;
        for(int y=1;y<9;y++) {
            for (int x = 1; x < 9; x++) {
                if(box[y][x]==0) {
                    flipCount = 0;
                    place(y,x,color);
                    if (flipCount > 0) {
                        int score;
                        // Mirrors mm_max: the first child searches with 1000000 as its cutoff, and
                        // later children get a so they stop once a move reaches a.
                        if(count == 0)score = mm_max(color*-1,level-1,rootLevel,1000000);
                        else score = mm_max(color*-1,level-1,rootLevel,a);
                        for(int cy=1;cy<9;cy++){
                            for(int cx=1;cx<9;cx++){
                                box[cy][cx] = box_saved[cy][cx][level];
                            }
                        }
                        if(score < a){
                            count++;
                            a = score;
                        }
                        // beta is the best score the max parent already holds; a reply at or below
                        // it means the parent prefers its earlier move, so the rest are skipped.
                        if(a<=beta)return a;
                    }
                }
            }
        }
        return a;
    }
    // Search depth: number of empty cells, capped at cpuLevel
    int searchDepth(){
        // Stops counting once the count passes cpuLevel, so a crowded board is not scanned in
        // full.
        int number = 0;
        for(int y=1;y<9;y++) {
            for (int x = 1; x < 9; x++) {
                if(box[y][x]==0)number++;
                if(number > cpuLevel)return cpuLevel;
            }
        }
        // For example, with cpuLevel=4, 9 empties return 4 and 3 empties return 3.
        return number;
    }
    /**
     * Sums box_v weight times cell value over the inner cells, negated when color is positive, so
     * eval(-1) favors black and eval(1) favors white. For example, black on corner (1,1) worth 70
     * and white on (2,2) worth -30 give eval(-1)=70+30=100 and eval(1)=-100. Inner walls hold 5
     * and add five times their weight, but leaves always pass the human's color, so that amount is
     * equal at every leaf and never changes the chosen move.
     */
    int eval(int color){
        int num = 0;
        for(int y=1;y<9;y++){
            for(int x=1;x<9;x++){
                if(color<0)num += box_v[y][x] * box[y][x];
                else num += box_v[y][x] * box[y][x] * -1;
            }
        }
        return num;
    }
    /**
     * Same sign rule with weight 1, so color -1 gives black minus white plus 5 per inner wall. For
     * example, 34 black, 28 white and 2 walls give evalDiscs(-1)=34-28+10=16.
     */
    int evalDiscs(int color){
        int num = 0;
        for(int y=1;y<9;y++){
            for(int x=1;x<9;x++){
                if(color<0)num += box[y][x];
                else num += box[y][x] * -1;
            }
        }
        return num;
    }
    /**
     * Redraws all 100 views, the frame included, so frame cells show the wall bitmap.
     */
    void show(){
        b_num=0;
        w_num=0;
        for(int y=0;y<10;y++) {
            for (int x = 0; x < 10; x++) {
                if (box[y][x] == 0) {
                    imgView[y][x].setImageBitmap(bmp_back);
                }
                else if (box[y][x] == 1){
                    imgView[y][x].setImageBitmap(bmp_b);
                    b_num++;
                }
                else if (box[y][x] == -1){
                    imgView[y][x].setImageBitmap(bmp_w);
                    w_num++;
                }
                else if (box[y][x] == 5){
                    imgView[y][x].setImageBitmap(bmp_wall);
                }
            }
        }
        textView1.setText(Integer.toString(b_num));
        textView2.setText(Integer.toString(w_num));

        // show runs after a move and before turn flips, so turn==1 means black just moved and the
        // marker goes beside white's count.
        if(turn==1){
            textView1_h.setText("　");
            textView1_h.invalidate();
            textView2_h.setText("▼");
            textView2_h.invalidate();
        }
        else{
            textView2_h.setText("　");
            textView2_h.invalidate();
            textView1_h.setText("▼");
            textView1_h.invalidate();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//縦固定
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Extras: "data" is the wall count, "turn" the human's color and "cpu" the depth cap and
        // mode; each defaults to 0.
        wallCount = intent.getIntExtra("data",0);
        playerColor = intent.getIntExtra("turn",0);
        cpuLevel = intent.getIntExtra("cpu",0);
        Resources res = getResources();
        bmp_b = BitmapFactory.decodeResource(res, R.drawable.black);//Bitmapを取得
        bmp_w = BitmapFactory.decodeResource(res, R.drawable.white);//Bitmapを取得
        bmp_back = BitmapFactory.decodeResource(res, R.drawable.back);//Bitmapを取得
        bmp_wall = BitmapFactory.decodeResource(res, R.drawable.wall);//Bitmapを取得

        // imgView[y][x] is wired to the view whose id ends in the digits y then x; onClick relies
        // on this to recover the cell from the id name.
        imgView[0][0] = (ImageView)findViewById(R.id.img00);
        imgView[0][1] = (ImageView)findViewById(R.id.img01);
        imgView[0][2] = (ImageView)findViewById(R.id.img02);
        imgView[0][3] = (ImageView)findViewById(R.id.img03);
        imgView[0][4] = (ImageView)findViewById(R.id.img04);
        imgView[0][5] = (ImageView)findViewById(R.id.img05);
        imgView[0][6] = (ImageView)findViewById(R.id.img06);
        imgView[0][7] = (ImageView)findViewById(R.id.img07);
        imgView[0][8] = (ImageView)findViewById(R.id.img08);
        imgView[0][9] = (ImageView)findViewById(R.id.img09);
        imgView[1][0] = (ImageView)findViewById(R.id.img10);
        imgView[1][1] = (ImageView)findViewById(R.id.img11);
        imgView[1][2] = (ImageView)findViewById(R.id.img12);
        imgView[1][3] = (ImageView)findViewById(R.id.img13);
        imgView[1][4] = (ImageView)findViewById(R.id.img14);
        imgView[1][5] = (ImageView)findViewById(R.id.img15);
        imgView[1][6] = (ImageView)findViewById(R.id.img16);
        imgView[1][7] = (ImageView)findViewById(R.id.img17);
        imgView[1][8] = (ImageView)findViewById(R.id.img18);
        imgView[1][9] = (ImageView)findViewById(R.id.img19);
        imgView[2][0] = (ImageView)findViewById(R.id.img20);
        imgView[2][1] = (ImageView)findViewById(R.id.img21);
        imgView[2][2] = (ImageView)findViewById(R.id.img22);
        imgView[2][3] = (ImageView)findViewById(R.id.img23);
        imgView[2][4] = (ImageView)findViewById(R.id.img24);
        imgView[2][5] = (ImageView)findViewById(R.id.img25);
        imgView[2][6] = (ImageView)findViewById(R.id.img26);
        imgView[2][7] = (ImageView)findViewById(R.id.img27);
        imgView[2][8] = (ImageView)findViewById(R.id.img28);
        imgView[2][9] = (ImageView)findViewById(R.id.img29);
        imgView[3][0] = (ImageView)findViewById(R.id.img30);
        imgView[3][1] = (ImageView)findViewById(R.id.img31);
        imgView[3][2] = (ImageView)findViewById(R.id.img32);
        imgView[3][3] = (ImageView)findViewById(R.id.img33);
        imgView[3][4] = (ImageView)findViewById(R.id.img34);
        imgView[3][5] = (ImageView)findViewById(R.id.img35);
        imgView[3][6] = (ImageView)findViewById(R.id.img36);
        imgView[3][7] = (ImageView)findViewById(R.id.img37);
        imgView[3][8] = (ImageView)findViewById(R.id.img38);
        imgView[3][9] = (ImageView)findViewById(R.id.img39);
        imgView[4][0] = (ImageView)findViewById(R.id.img40);
        imgView[4][1] = (ImageView)findViewById(R.id.img41);
        imgView[4][2] = (ImageView)findViewById(R.id.img42);
        imgView[4][3] = (ImageView)findViewById(R.id.img43);
        imgView[4][4] = (ImageView)findViewById(R.id.img44);
        imgView[4][5] = (ImageView)findViewById(R.id.img45);
        imgView[4][6] = (ImageView)findViewById(R.id.img46);
        imgView[4][7] = (ImageView)findViewById(R.id.img47);
        imgView[4][8] = (ImageView)findViewById(R.id.img48);
        imgView[4][9] = (ImageView)findViewById(R.id.img49);
        imgView[5][0] = (ImageView)findViewById(R.id.img50);
        imgView[5][1] = (ImageView)findViewById(R.id.img51);
        imgView[5][2] = (ImageView)findViewById(R.id.img52);
        imgView[5][3] = (ImageView)findViewById(R.id.img53);
        imgView[5][4] = (ImageView)findViewById(R.id.img54);
        imgView[5][5] = (ImageView)findViewById(R.id.img55);
        imgView[5][6] = (ImageView)findViewById(R.id.img56);
        imgView[5][7] = (ImageView)findViewById(R.id.img57);
        imgView[5][8] = (ImageView)findViewById(R.id.img58);
        imgView[5][9] = (ImageView)findViewById(R.id.img59);
        imgView[6][0] = (ImageView)findViewById(R.id.img60);
        imgView[6][1] = (ImageView)findViewById(R.id.img61);
        imgView[6][2] = (ImageView)findViewById(R.id.img62);
        imgView[6][3] = (ImageView)findViewById(R.id.img63);
        imgView[6][4] = (ImageView)findViewById(R.id.img64);
        imgView[6][5] = (ImageView)findViewById(R.id.img65);
        imgView[6][6] = (ImageView)findViewById(R.id.img66);
        imgView[6][7] = (ImageView)findViewById(R.id.img67);
        imgView[6][8] = (ImageView)findViewById(R.id.img68);
        imgView[6][9] = (ImageView)findViewById(R.id.img69);
        imgView[7][0] = (ImageView)findViewById(R.id.img70);
        imgView[7][1] = (ImageView)findViewById(R.id.img71);
        imgView[7][2] = (ImageView)findViewById(R.id.img72);
        imgView[7][3] = (ImageView)findViewById(R.id.img73);
        imgView[7][4] = (ImageView)findViewById(R.id.img74);
        imgView[7][5] = (ImageView)findViewById(R.id.img75);
        imgView[7][6] = (ImageView)findViewById(R.id.img76);
        imgView[7][7] = (ImageView)findViewById(R.id.img77);
        imgView[7][8] = (ImageView)findViewById(R.id.img78);
        imgView[7][9] = (ImageView)findViewById(R.id.img79);
        imgView[8][0] = (ImageView)findViewById(R.id.img80);
        imgView[8][1] = (ImageView)findViewById(R.id.img81);
        imgView[8][2] = (ImageView)findViewById(R.id.img82);
        imgView[8][3] = (ImageView)findViewById(R.id.img83);
        imgView[8][4] = (ImageView)findViewById(R.id.img84);
        imgView[8][5] = (ImageView)findViewById(R.id.img85);
        imgView[8][6] = (ImageView)findViewById(R.id.img86);
        imgView[8][7] = (ImageView)findViewById(R.id.img87);
        imgView[8][8] = (ImageView)findViewById(R.id.img88);
        imgView[8][9] = (ImageView)findViewById(R.id.img89);
        imgView[9][0] = (ImageView)findViewById(R.id.img90);
        imgView[9][1] = (ImageView)findViewById(R.id.img91);
        imgView[9][2] = (ImageView)findViewById(R.id.img92);
        imgView[9][3] = (ImageView)findViewById(R.id.img93);
        imgView[9][4] = (ImageView)findViewById(R.id.img94);
        imgView[9][5] = (ImageView)findViewById(R.id.img95);
        imgView[9][6] = (ImageView)findViewById(R.id.img96);
        imgView[9][7] = (ImageView)findViewById(R.id.img97);
        imgView[9][8] = (ImageView)findViewById(R.id.img98);
        imgView[9][9] = (ImageView)findViewById(R.id.img99);

        textView1 = (TextView)findViewById(R.id.text1);
        textView2 = (TextView)findViewById(R.id.text2);
        textView1_h = (TextView)findViewById(R.id.text1_h);
        textView2_h = (TextView)findViewById(R.id.text2_h);

        // Every view, frame included, gets the listener; place rejects frame clicks.
        for(int y=0;y<10;y++) {
            for (int x = 0; x < 10; x++) {
                imgView[y][x].setOnClickListener(this);
            }
        }
        for(int y=0;y<10;y++) {
            for (int x = 0; x < 10; x++) {
                // Border cells become walls, so every walk in place and canMove stops at the
                // frame.
                if(y == 0 || x == 0 || y == 9 || x == 9)box[y][x] = 5;
                else box[y][x]=0;
            }
        }
        // Starting stones: white on the main diagonal at (4,4) and (5,5), black at (5,4) and
        // (4,5).
        box[4][4] = -1;
        box[5][5] = -1;
        box[5][4] = 1;
        box[4][5] = 1;
        // A collision bumps wallCount, so the loop retries until exactly the requested number of
        // walls is placed. This needs wallCount to be at most the 60 empty inner cells.
        for(int n=0;n<wallCount;n++){
            Random rnd = new Random();
            int x = rnd.nextInt(8)+1;
            int y = rnd.nextInt(8)+1;
            if(box[y][x]==0){
                box[y][x] = 5;
                // The wall's absolute weight is added to every cell of its 3x3 block, itself
                // included, so cells next to a wall score higher in eval. For example, a wall at
                // (3,3) with weight 3 turns (2,2) from -30 into -27. y and x stay within 1 to 8,
                // so the block never leaves the 10x10 array.
                int weight = Math.abs(box_v[y][x]);
                for(int dy=-1;dy<=1;dy++){
                    for(int dx=-1;dx<=1;dx++){
                        box_v[y+dy][x+dx] += weight;
                    }
                }
            }
            else{
                wallCount++;
            }
        }
        show();
        // show marked white because turn is 1, but no move has been made yet, so black's marker is
        // set here instead.
        if(turn == 1){
            textView1_h.setText("▼");
            textView1_h.invalidate();
            textView2_h.setText("　");
            textView2_h.invalidate();
        }
        // The computer opens the game when it plays black, that is when playerColor is -1.
        if(turn == playerColor*-1){
            handler.postDelayed(cpuTask,2000);
        }
    }
    /**
     * Created on the main thread in the field initializer, so posted tasks run on the main thread
     * and may update views; the search in cpuTask runs there too.
     */
    private final Handler handler = new Handler();
    /**
     * Kept because inside the anonymous Runnable this names the Runnable, while the dialogs need
     * the activity.
     */
    private final Context context = this;
    /**
     * Plays one computer move, then hands the turn to the human, back to the computer if the human
     * cannot move, or ends the game when neither side can.
     */
    private final Runnable cpuTask = new Runnable() {
        @Override
        public void run() {
            // A cpuLevel of 0 or less means the computer never moves.
            if(turn == playerColor*-1 && cpuLevel > 0){
                // level is passed as both level and rootLevel so mm_max records best_y and best_x
                // at the top call.
                int level = searchDepth();
                mm_max(playerColor*-1,level,level,100000);
                place(best_y,best_x,playerColor*-1);
                show();
                // turn flips to the human; if the human has no move it flips back, and a second
                // canMove for the computer chooses between end of game (0) and a human pass (1).
                turn*=-1;
                if (canMove(turn) == 0) {
                    turn*=-1;
                    switch (canMove(turn)) {
                        case 0:
                            int result = checkwin();
                            // 10 matches neither color, so later clicks and posted tasks do
                            // nothing.
                            turn = 10;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            if(result == 3)builder.setTitle(getString(R.string.winsiro));
                            else if(result == -3)builder.setTitle(getString(R.string.winkuro));
                            else if(result == 9)builder.setTitle(getString(R.string.draw));
                            builder.setMessage(getString(R.string.mouitido));
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    moveTaskToBack(true);
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().getAttributes().y = 180;
                            alertDialog.show();
                            break;
                        case 1:
                            final AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                            builder2.setTitle(getString(R.string.messa1));
                            builder2.setMessage(getString(R.string.messa2));
                            builder2.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK is the only path that posts the computer's next move, and
                                    // setCancelable(false) keeps the dialog from closing any other
                                    // way.
                                    handler.postDelayed(cpuTask,700);
                                }
                            });
                            builder2.setCancelable(false);
                            AlertDialog alertDialog2 = builder2.create();
                            alertDialog2.getWindow().getAttributes().y = 180;
                            alertDialog2.show();
                            break;
                    }
                }
            }
        }
    };
    // A move still pending must not run on a finished game.
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(cpuTask);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Clicks count only on the human's turn, or on every turn when cpuLevel is negative.
        if(turn == playerColor || cpuLevel < 0){
            // Ids end in the row digit then the column digit, so img37 gives y=3 and x=7; frame
            // ids such as img09 give frame cells that place rejects.
            String name = getResources().getResourceEntryName(v.getId());
            System.out.println("test:"+name);
            int x = Integer.parseInt(name.substring(name.length()-1));
            int y = Integer.parseInt(name.substring(name.length()-2,name.length()-1));
            // In two-player mode the stone takes the color of the side to move.
            if(cpuLevel < 0)place(y, x, turn);
            else place(y, x, playerColor);
            // An illegal move flips turn early, so the flip below cancels it and the same side
            // keeps the turn; show sees the flipped value in between and keeps the marker on that
            // side.
            if (flipCount == 0){
                Toast.makeText(this, getString(R.string.messa3), Toast.LENGTH_SHORT).show();
                turn *= -1;
            }
            show();
            turn*=-1;
            // The same pass and end-of-game handling as in cpuTask, seen from the side that just
            // moved.
            if(canMove(turn) == 0)
            {
                turn*=-1;
                switch (canMove(turn)){
                    case 0:
                        int result = checkwin();
                        turn = 10;
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        if(result == 3)builder.setTitle(getString(R.string.winsiro));
                        else if(result == -3)builder.setTitle(getString(R.string.winkuro));
                        else if(result == 9)builder.setTitle(getString(R.string.draw));
                        builder.setMessage(getString(R.string.mouitido));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                moveTaskToBack(true);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().getAttributes().y = 180;
                        alertDialog.show();
                        break;
                    case 1:
                        final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle(getString(R.string.messa4));
                        // turn is the side that moves again, and the message depends on which
                        // color that is.
                        if(turn == -1)builder2.setMessage(getString(R.string.messa5));
                        if(turn == 1)builder2.setMessage(getString(R.string.messa6));
                        // OK only closes the dialog; the human moves again, and the cpuTask posted
                        // below finds it is not the computer's turn.
                        builder2.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder2.setCancelable(false);
                        AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.getWindow().getAttributes().y = 180;
                        alertDialog2.show();
                        break;
                }
            }
        }
        // With two human players the posted task sees cpuLevel not positive and does nothing.
        if(cpuLevel < 0){
            handler.postDelayed(cpuTask,70);
        }
        // Schedules the computer 700 ms after a capture; cpuTask checks turn itself, so it does
        // nothing when the computer has just had to pass.
        if(cpuLevel >= 0)
            if(flipCount != 0)
                handler.postDelayed(cpuTask,700);
    }
}
