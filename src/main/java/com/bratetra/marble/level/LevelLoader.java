/*
 * Loads one level from a JSON asset chosen by level number, where every nine levels form a stage.
 * The constructor parses the file once, and the load methods then read frog position, engine ball
 * counts and rail point lists from the first element of the parsed document. loadRails also sets
 * the shared static Ball.step from the level number.
 */
package com.bratetra.marble.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.bratetra.marble.ball.Ball;
import com.bratetra.marble.engine.EngineConfig;
import com.bratetra.marble.engine.Rail;
import com.bratetra.marble.frog.Frog;
import com.bratetra.marble.json.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class LevelLoader {
    
    /**
     * Stays null if readJson fails, and every load method then fails on json.get(0).
     */
    private List               json;
    private int                level    = 0;
    private int                railType = 0;
    /**
     * The constructor always overwrites stage and map, so these defaults are never read.
     */
    int                        stage    = 2;
    int                        map      = 1;
    private ArrayList<Rail>    rails    = new ArrayList<Rail>();
    
    public LevelLoader(int levelNumber) {
        level = levelNumber;
        // Level 10 gives mapIndex (9 % 9) + 1 = 1 and stage 9 / 9 + 1 = 2, so it reads
        // data/levels2/level1.json; level 9 gives map 9 in stage 1.
        int mapIndex = (levelNumber - 1) % 9 + 1;
        String pathStr = "data/levels" + ((levelNumber - 1) / 9 + 1) + "/";
        map = mapIndex;
        stage = (levelNumber - 1) / 9 + 1;
        String fileStr = "level" + mapIndex;
        readJson(pathStr + fileStr);
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final Frog loadFrog() {
        Map map = (Map) json.get(0);
        map = (Map) map.get("frog");
        Frog frog = new Frog();
        frog.setPosition(Float.parseFloat(map.get("x").toString()), Float.parseFloat(map.get("y").toString()));
        // The second position defaults to the first. y2 overrides y, and x2 overrides x.
        frog.setSecondPosition(Float.parseFloat(map.get("x").toString()), Float.parseFloat(map.get("y").toString()));
        if (map.get("y2") != null)
            frog.setSecondPosition(Float.parseFloat((map.get("x2") != null ? map.get("x2") : map.get("x")).toString()), Float.parseFloat(map.get("y2").toString()));
        else if (map.get("x2") != null) {
            frog.setSecondX(Float.parseFloat(map.get("x2").toString()));
        }
        return frog;
    }
    
    public final EngineConfig loadEngine(int level) {
        Map map = (Map) json.get(0);
        map = (Map) map.get("engine");
        EngineConfig config = new EngineConfig();
        
        // Both counts come from the file, but the level stored in the config is the argument, not
        // anything read from the JSON.
        config.setInitBalls(Integer.parseInt(map.get("initball").toString()));
        config.setFinishBalls(Integer.parseInt(map.get("finishball").toString()));
        config.setLevel(level);
        
        return config;
    }
    
    public final ArrayList<Rail> loadRails(int level) {
        Rail rail = null;
        int i = 1;
        Map map = null;
        // Integer division: level 1 gives 1/26 ≈ 0.038 and levels 30–34 give 1/32. From level 35
        // the value drops below 1/32 and is clamped to 0.03125.
        Ball.step = 1.0f / (level / 5 + 26);
        if (Ball.step < 0.03125f)
            Ball.step = 0.03125f;
        // Reads rail1, rail2, … in order and stops at the first missing key, so a gap ends the
        // list; rails are appended to the field list, which is also what is returned.
        while (true) {
            // map is reused for each point inside the inner loop, so the document root is fetched
            // again on every pass.
            map = (Map) json.get(0);
            if (map.get("railtype") != null)
                railType = Integer.parseInt(map.get("railtype").toString());
            
            List railPoints = (List) map.get("rail" + i);
            if (railPoints != null) {
                
                Vector points = new Vector();
                for (Iterator iterator = railPoints.iterator(); iterator.hasNext();) {
                    map = (Map) iterator.next();
                    
                    double[] point = new double[3];
                    
                    point[0] = Float.parseFloat(map.get("x").toString());
                    point[1] = Float.parseFloat(map.get("y").toString());
                    
                    // rail type mirrors the points vertically (1), horizontally (2) or only the second rail vertically (3)
                    if (railType == 1)
                        point[1] = 480 - point[1];
                    // For example, with railType 2 a point at x = 200 becomes 600.
                    if (railType == 2)
                        point[0] = 800 - point[0];
                    if (railType == 3 && i == 2)
                        point[1] = 480 - point[1];
                    // A point without z gets 0.
                    if (map.get("z") != null)
                        point[2] = Float.parseFloat(map.get("z").toString());
                    else
                        point[2] = 0;
                    points.addElement(point);
                }
                
                rail = new Rail(points);
            } else {
                rail = null;
            }
            // Only an absent key ends the loop; a rail key with an empty list still adds a Rail
            // with no points.
            if (rail == null)
                break;
            else
                this.rails.add(rail);
            i++;
        }
        return this.rails;
    }
    
    /**
     * Lines are joined without newlines before parsing; any exception is printed and swallowed,
     * leaving json unchanged.
     */
    private void readJson(String path) {
        try {
            FileHandle fh = Gdx.files.internal(path + ".json");
            InputStream is = fh.read();
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null)
                builder.append(line);
            is.close();
            json = JsonParser.parse(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final String getMapPath() {
        // Stage 2, map 1 yields data/stage2/map1.json, which is a different folder from the levels
        // file read in the constructor.
        return "data/stage" + stage + "/map" + map + ".json";
    }
    
    public static String getStageName(int level) {
        // Uses the same stage formula as the constructor, so levels 1–9 give "1" and levels 10–18
        // give "2".
        return String.valueOf((level - 1) / 9 + 1);
    }
    
    public static int getStage(int level) {
        return (level - 1) / 9 + 1;
    }
}
