package me.PM2.revoltCrates.locationHandler;

public class LocationConfigInfo
{
    private String worldName;
    private String crateName;
    private String direction;
    double posX;
    double posY;
    double posZ;
    private String shortDescription;
    private String fullDescription;
    private static final String[] keys;
    
    public LocationConfigInfo(final String locationString) {
        this.posX = 0.0;
        this.posY = 0.0;
        this.posZ = 0.0;
        final String[] parts = locationString.split("");
        for (int length = parts.length, i = 0; i < length; ++i) {
            final String[] entry = parts[i].split("");
            final String name = entry[0];
            // maps the entry name to the field it sets
            int field = -1;
            switch (name.hashCode()) {
                case 120: {
                    if (name.equals("")) {
                        field = 0;
                    }
                    break;
                }
                case 121: {
                    if (name.equals("")) {
                        field = 1;
                    }
                    break;
                }
                case 122: {
                    if (name.equals("")) {
                        field = 2;
                    }
                    break;
                }
                case 94921667: {
                    if (name.equals(LocationConfigInfo.keys[5])) {
                        field = 3;
                    }
                    break;
                }
                case 113318802: {
                    if (name.equals(LocationConfigInfo.keys[0])) {
                        field = 4;
                    }
                    break;
                }
                case -962590849: {
                    if (name.equals(LocationConfigInfo.keys[4])) {
                        field = 5;
                    }
                    break;
                }
            }
            switch (field) {
                case 0: {
                    this.posX = Double.parseDouble(entry[1]);
                    break;
                }
                case 1: {
                    this.posY = Double.parseDouble(entry[1]);
                    break;
                }
                case 2: {
                    this.posZ = Double.parseDouble(entry[1]);
                    break;
                }
                case 3: {
                    this.crateName = entry[1];
                    break;
                }
                case 4: {
                    this.worldName = entry[1];
                    break;
                }
                case 5: {
                    this.direction = entry[1];
                    break;
                }
            }
            this.shortDescription = new StringBuilder().append(LocationConfigInfo.keys[2]).append(this.worldName).append(LocationConfigInfo.keys[6]).append(this.posX).append(LocationConfigInfo.keys[1]).append(this.posY).append(LocationConfigInfo.keys[8]).append(this.posZ).toString();
            this.fullDescription = LocationConfigInfo.keys[2] + this.worldName + LocationConfigInfo.keys[6] + this.posX + LocationConfigInfo.keys[1] + this.posY + LocationConfigInfo.keys[8] + this.posZ + LocationConfigInfo.keys[3] + this.crateName + LocationConfigInfo.keys[7] + this.direction;
        }
    }
    
    public String getWorldName() {
        return this.worldName;
    }
    
    public String getCrateName() {
        return this.crateName;
    }
    
    public String getDirection() {
        return this.direction;
    }
    
    public String getShortDescription() {
        return this.shortDescription;
    }
    
    public String getFullDescription() {
        return this.fullDescription;
    }
    
    // Decodes the string table: two encoded sources, each split into length-prefixed chunks.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String source = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        sources:
        while (true) {
            int key = 67;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = source.charAt(offset);
                            break;
                        }
                        break sources;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = source.charAt(offset);
                            continue sources;
                        }
                        source = "";
                        length = "".length();
                        chunkLength = '\u000b';
                        offset = -1;
                        break;
                }
                key = 122;
                offset++;
                chunk = source.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        keys = decoded;
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
