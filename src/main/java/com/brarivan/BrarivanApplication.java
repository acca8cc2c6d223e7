/*
 * Boots the Spring application; component scanning starts from com.brarivan and covers its
 * subpackages.
 */
package com.brarivan;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BrarivanApplication {

    public static void main(String[] args) {
        SpringApplication.run(BrarivanApplication.class, args);
    }
}
